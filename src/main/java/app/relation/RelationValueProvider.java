/*
 * Implements RelationIdProvider by reporting the nickname held in UserSession.INSTANCE as the user
 * id.
 */
package app.relation;

import app.birthday.UserSession;

import com.valtevex.avacut.relation.RelationIdProvider;

public final class RelationValueProvider implements RelationIdProvider {

    @Override
    public String getUserId() {
        return UserSession.INSTANCE.getNickname();
    }
}
