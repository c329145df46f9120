// Stand-in for the Tencent IM SDK (com.tencent.imsdk.group.GroupMemberInfo): not served (native IM SDK).
package com.tencent.imsdk.group;

public class GroupMemberInfo {
    public static final int MEMBER_ROLE_MEMBER = 200;
    public static final int MEMBER_ROLE_ADMINISTRATOR = 300;
    public static final int MEMBER_ROLE_OWNER = 400;
}
