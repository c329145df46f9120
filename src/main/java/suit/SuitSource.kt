package suit

/**
 * Marks the data of a suit (costume) character in a character list: its character id is
 * "suit_" + the resource id.
 */
interface SuitSource
