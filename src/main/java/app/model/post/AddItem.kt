package app.model.post

/**
 * The "add" cell that ends the list of a post's attached images.
 */
class AddItem
