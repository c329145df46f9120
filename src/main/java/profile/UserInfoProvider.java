/*
 * Builds a UserInfo from the session's profile, copying only avatar and nickname. With no profile,
 * the placeholder built from empty strings, zeros and null is returned as is.
 */
package profile;

import com.valtevex.avacut.account.data.UserProfile;
import com.valtevex.avacut.square.post.UserInfo;

import app.birthday.UserSession;

import app.square.support.SquareSupport;

public final class UserInfoProvider implements SquareSupport {
    @Override
    public UserInfo getUserInfo() {
        UserInfo userInfo = new UserInfo("", "", "", 0, 0, null, 0);
        UserProfile userProfile = UserSession.INSTANCE.getUserProfile();
        if (userProfile != null) {
            userInfo.setAvatar(userProfile.getAvatar());
            userInfo.setNickname(userProfile.getNickname());
        }
        return userInfo;
    }
}
