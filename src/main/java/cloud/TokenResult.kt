/*
 * Holds one token string, which may be null, and has no behaviour.
 */
package cloud

class TokenResult(val token: String?)
