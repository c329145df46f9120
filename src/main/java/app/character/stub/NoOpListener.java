/*
 * Implements AssetsRepository with an empty body and declares no members.
 */
package app.character.stub;

import assets.AssetsRepository;

public final class NoOpListener implements AssetsRepository {
}
