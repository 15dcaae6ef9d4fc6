package unnamed

/**
 * The row after the first hot comments that opens all of them.
 */
class ReadMoreComment : BaseReply()
