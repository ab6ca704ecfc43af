/*
 * No-op (String) -> Unit callback that discards its text argument.
 */
package app.translate

object NoopStringHandlerO:(String)->Unit{
    override fun invoke(text: String) {
    }

}
