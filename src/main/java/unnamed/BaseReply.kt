package unnamed

/**
 * An entry of a comment list: a comment or reply, or a list row between them (CommentHeader,
 * ReadMoreComment, ReplyTitle).
 */
abstract class BaseReply
