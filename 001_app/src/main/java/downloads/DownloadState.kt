package downloads

/** Download state handed to OperatorFlow kind 7's collector. */
class DownloadState
