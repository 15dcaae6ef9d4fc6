package unnamed

/**
 * The title row over a group of comments: isHeader marks the hot comments' title, which shows no
 * count; the others show how many comments there are.
 */
class CommentHeader(val isHeader: Boolean, val text: String, var count: Int) : BaseReply()
