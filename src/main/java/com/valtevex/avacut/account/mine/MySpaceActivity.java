/*
 * A final UserSpaceActivity subclass that adds nothing, so all its behaviour comes from the
 * parent.
 */
package com.valtevex.avacut.account.mine;

public final class MySpaceActivity extends UserSpaceActivity {}
