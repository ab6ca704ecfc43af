/*
 * Creates an AppCompat SearchView that is always expanded and shows a hint and a submit button. It
 * registers the view model as its query listener, so text changes and submits go to the view
 * model.
 */
package app.translate

import android.content.Context
import android.view.View
import androidx.appcompat.widget.SearchView
import com.wombatstudio.ychinesejapanese.R

class SearchViewFactory(val viewModel: TranslateViewModel) : (Context)->View  {

    override fun invoke(context: Context): View {
        val sv = SearchView(context)
        sv.setIconifiedByDefault(false)
        sv.queryHint = context.getString(R.string.home_enter_text_prompt)
        sv.isSubmitButtonEnabled = true
        sv.setOnQueryTextListener(viewModel)
        return sv
    }
}
