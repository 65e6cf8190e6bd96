/*
 * Holds one bid's parameters. MediaParamGuard later fills in id and token when it stores the
 * entry.
 */
package com.media.vortex.basic.security

class MediaParamEntry(
    val mediaId: String,
    val requestId: String,
    val eCPM: Int,
    val hashCode: Int,
    val original: Any,
) {
    /**
     * Null until MediaParamGuard.insertMediaParamEntry assigns it.
     */
    internal var token: ByteArray? = null
    /**
     * -1 means not yet assigned, and MediaParamGuard reports an entry still at -1 as invalid.
     */
    internal var id: Long = -1

    /**
     * The original field is left out of equality and hashing. Id and token are mutable and
     * included, so an entry's hash changes once they are assigned.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MediaParamEntry

        if (eCPM != other.eCPM) return false
        if (hashCode != other.hashCode) return false
        if (id != other.id) return false
        if (mediaId != other.mediaId) return false
        if (requestId != other.requestId) return false
        // Compares the arrays by content, and two null tokens count as equal.
        if (!token.contentEquals(other.token)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = eCPM
        // This reads the hashCode property passed to the constructor, not the hashCode() function.
        result = 31 * result + hashCode
        result = 31 * result + id.hashCode()
        result = 31 * result + mediaId.hashCode()
        result = 31 * result + requestId.hashCode()
        result = 31 * result + (token?.contentHashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MediaParamEntry(hashCode=$hashCode, requestId='$requestId', eCPM=$eCPM, mediaId='$mediaId', id=$id, token=${token.contentToString()}, original=$original)"
    }
}
