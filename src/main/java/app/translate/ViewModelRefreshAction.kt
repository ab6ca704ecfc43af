package app.translate

class ViewModelRefreshAction(val vm: TranslateViewModel) : () -> Unit {
    /**
     * Invoking this only calls swapLanguages on the view model.
     */
    override fun invoke() {
        vm.swapLanguages()
    }
}
