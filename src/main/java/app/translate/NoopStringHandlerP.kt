/*
 * A string handler whose invoke does nothing with the text.
 */
package app.translate

object NoopStringHandlerP:(String)->Unit{
    override fun invoke(text: String) {
    }

}
