// Stand-in for FirebaseUI Auth (com.firebase.ui.auth.data.model.State): not served here.
package com.firebase.ui.auth.data.model;

public enum State { SUCCESS, FAILURE, LOADING }
