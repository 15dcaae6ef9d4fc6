package unnamed

// The supertypes that the first commit's empty stub classes name (EmptyMarker, ScreenMarker,
// CompositeCallback, ExceptionBase2, ForumBaseStub, ShowPicStub, SuppressingExceptionHandler,
// ThreadPoolWorker) and the types ResultCallback and TypedList take, which no file holds. Nothing
// calls members on them, so they declare only what the subclasses override.

class Result

class DataItem

interface MapMarker

interface Marker2

interface ErrorCallback

interface CompletionCallback

open class ExceptionBase

open class ForumBase

open class ParentFragment

open class LegacyContainer

abstract class ErrorHandler {
    abstract fun handleError(cause: Throwable, exception: Throwable)
}
