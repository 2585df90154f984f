package googlemaps

interface MapSnapshots {
    /** Takes a snapshot's PNG bytes or its error; the host hands it in. */
    interface Result {
        fun success(data: ByteArray)

        fun error(error: SnapshotError)
    }

    /**
     * message goes to RuntimeException and is read back as message.
     */
    class SnapshotError(val code: String, message: String?, val details: Any?) : RuntimeException(message)
}
