/*
 * Copies the view model's inputText into the SearchView and, because the flag is true, submits it.
 */
package app.translate

import androidx.appcompat.widget.SearchView

class SearchViewQueryUpdater(val viewModel: TranslateViewModel): (SearchView) -> Unit {
    override fun invoke(searchView: SearchView) {
        searchView.setQuery(viewModel.inputText.value, true)
    }
}
