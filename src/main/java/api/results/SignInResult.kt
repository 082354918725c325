package api.results

/**
 * Answer of the Google sign-in call: whether the backend created a new user.
 */
class SignInResult(val isNewUser: Boolean)
