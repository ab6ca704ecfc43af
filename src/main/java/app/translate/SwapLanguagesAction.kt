/*
 * Zero-argument callback that forwards to the view model's swapLanguages.
 */
package app.translate

class SwapLanguagesAction(val vm: TranslateViewModel) : () -> Unit {
    override fun invoke() {
        vm.swapLanguages()
    }
}
