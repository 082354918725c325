/*
 * Wraps the client session id string produced by registration.
 */
package api.results

data class RegisterClientResult(var clientSessionId: String)
