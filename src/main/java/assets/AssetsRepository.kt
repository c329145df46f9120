package assets

/**
 * The app's asset/config source handed to the character module (CharacterModule -> ProviderRegistry.appConfig).
 * No caller reads a member of it yet.
 */
interface AssetsRepository
