package app.translate

import android.content.Context
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.viewModelScope
import com.spreada.utils.chinese.ZHConverter
import com.wombatstudio.ychinesejapanese.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SearchViewFactory(val viewModel: TranslateViewModel) : (Context)->View  {

    override fun invoke(context: Context): View {
        val sv = SearchView(context)
        // Keeps the field expanded, so text can be typed without tapping an icon first.
        sv.setIconifiedByDefault(false)
        sv.queryHint = context.getString(R.string.home_enter_text_prompt)
        sv.isSubmitButtonEnabled = true
        sv.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                // A null or cleared query sets speaking to true.
                if (newText.isNullOrEmpty()) {
                    viewModel.speaking.value = true
                }
                // Returning false lets SearchView keep its default handling.
                return false
            }
            override fun onQueryTextSubmit(query: String?): Boolean {
                if (!query.isNullOrEmpty()) {
                    if (query.isNotEmpty()) {
                        // The query is converted to simplified Chinese, and both the converted and
                        // original text go to the translation.
                        val converter = ZHConverter
                            .getInstance(ZHConverter.SIMPLIFIED)
                        val simplifiedText = converter.convert(query.toString())
                        // loading is set on the calling thread before the IO coroutine starts.
                        viewModel.loading.value = true
                        viewModel.viewModelScope.launch(Dispatchers.IO) {
                            TranslateTimeoutLambda(viewModel,simplifiedText,query)
                        }
                    }
                    viewModel.speaking.value = false
                }
                return false
            }
        })
        return sv
    }
}
