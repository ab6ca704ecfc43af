/*
 * Renders a dictionary and translation screen in Jetpack Compose from a nested Gson map, kept in
 * TranslateViewModel.details, whose values are LinkedTreeMaps, ArrayLists and strings. ContentArea
 * shows either the history list or ScrollableResults. ScrollableResults chooses a renderer by
 * which keys the map holds: WordList, ExampleBlock with WordEntry, SenseEntry, TranslationResult
 * and SentencePairs each walk their own branch with unchecked casts. The composables share one
 * view model through its state fields: sourceId, loading, records, showHistory, fromLang and
 * toLang. History is read from the global db on Dispatchers.IO and written back into records, and
 * that write is what recomposes the list.
 */
package app.translate

import android.annotation.SuppressLint
import android.view.LayoutInflater
import androidx.appcompat.widget.SearchView
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.sharp.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.internal.LinkedTreeMap
import com.wombatstudio.ychinesejapanese.R
import com.wombatstudio.ydtrans.database.AppDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Locale

/** The history database, set by MainActivity from the view model's historyStore before the screen reads it. */
var db: AppDatabase? = null

/**
 * Draws a floating button pinned to the bottom-end corner of the enclosing Box. It takes the
 * BoxScope as a parameter because align is only available inside that scope. The click launches on
 * the caller's coroutine scope because animateScrollTo suspends until the animation ends.
 * Scrolling to 0 returns the shared ScrollState, and so the column it drives, to the top.
 */
@Composable
fun ScrollTopFab(scope: BoxScope, coroutineScope: CoroutineScope, scrollState: ScrollState) {
    with(scope) {
        FloatingActionButton(
            onClick = {
                coroutineScope.launch {
                    scrollState.animateScrollTo(0)
                }
            },
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(end = 16.dp, bottom = 32.dp)
                .width(44.dp)
                .height(44.dp),
            backgroundColor = Color.White,
            content = {
                Icon(
                    painterResource(id = R.drawable.icon_up_arrow),
                    contentDescription = "down",
                    tint = Color.Gray
                )
            }

        )
    }
}

/**
 * Renders the entry stored under key: first the headword and any mPhonicD sub-entries through
 * WordEntry, then, if ja_exam_sents exists, a divider, a bold label and one row per example
 * sentence. key must name an entry of resultMap that holds a map, and nested values must have the
 * cast types. Otherwise a cast throws during composition.
 */
@Composable
fun ExampleBlock(resultMap: Map<String, Any>, key: String) {
    // viewModel() returns the instance held by the current ViewModelStoreOwner, so this is the
    // same TranslateViewModel that the other composables in this file read and write.
    val viewModel: TranslateViewModel = viewModel()
    val mData = resultMap[key] as LinkedTreeMap<*, *>
    if (mData.containsKey("word")) {
        val word = mData["word"] as LinkedTreeMap<String, Any>
        WordEntry(word)
        if (word.containsKey("mPhonicD")) {
            // Each mPhonicD element has the same shape as word and is drawn with the same
            // WordEntry layout, stacked below the main entry in list order.
            val mPhonicD = word["mPhonicD"] as ArrayList<LinkedTreeMap<String, Any>>
            for (phrase in mPhonicD) {
                WordEntry(phrase)
            }
        }
    }

    if (mData.containsKey("ja_exam_sents")) {
        Divider(modifier = Modifier.padding(top = 16.dp))
        val exam_sents_label = stringResource(id = R.string.exam_sent)
        val style = TextStyle(
            color = colorResource(id = R.color.black),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )
        Text(
            text = exam_sents_label,
            modifier = Modifier.padding(top = 16.dp),
            style = style
        )
        // Every sentence map needs string values for sentSpeech, sentTrans, date, level and
        // examType. A missing key makes its "as String" cast throw.
        val exam = mData["ja_exam_sents"] as LinkedTreeMap<String, Any>
        val sents = exam["sents"] as ArrayList<LinkedTreeMap<String, Any>>
        for (detail in sents) {
            Row(modifier = Modifier.padding(top = 8.dp), verticalAlignment = Alignment.Top) {
                PlayButton {
                    // The field spoken depends on the source (sentSpeech under newjc, sentTrans
                    // otherwise), while the language passed is toLangName in both cases.
                    var text: String = if (viewModel.sourceId.value == "newjc") {
                        detail["sentSpeech"] as String
                    } else {
                        detail["sentTrans"] as String
                    }
                    viewModel.speak(text, viewModel.toLangName)
                }

                var speech: String = detail["sentSpeech"] as String
                var translation: String = detail["sentTrans"] as String
                // Only one side is converted: under newjc the translation goes through
                // toTraditional, and under newcj the speech does. Any other sourceId shows both
                // strings as stored.
                if (viewModel.sourceId.value == "newjc") {
                    translation = viewModel.toTraditional(translation)
                } else if (viewModel.sourceId.value == "newcj") {
                    speech = viewModel.toTraditional(speech)
                }
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = speech,
                        style = TextStyle(
                            color = colorResource(id = R.color.black),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    )
                    Text(
                        text = translation,
                        style = defaultTextStyle()
                    )

                    val date = detail["date"] as String
                    val level = detail["level"] as String
                    val examType = detail["examType"] as String
                    // The three metadata strings are joined with single spaces, so values "a", "b"
                    // and "c" give the caption "a b c".
                    var info = "$date $level $examType"
                    Text(
                        text = info,
                        style = TextStyle(
                            color = colorResource(id = R.color.grey_40),
                            fontSize = 12.sp
                        )
                    )
                }
            }
        }
    }
}

/**
 * Draws one headword entry: an optional header row, then, for each sense, an optional bracketed cx
 * label followed by every phrase in its phrList. head, sense and each sense's phrList must be
 * present with the cast types, or the cast fails.
 */
@Composable
fun WordEntry(word: LinkedTreeMap<String, Any>) {
    val viewModel: TranslateViewModel = viewModel()
    val head = word["head"] as LinkedTreeMap<String, String>
    // pjm takes precedence over hw. pjm is spoken in toLangName and shown unconverted, while hw is
    // spoken in fromLangName and shown through toTraditional. With neither key, no header row is
    // drawn but the senses still are.
    if (head.containsKey("pjm")) {
        Row(
            modifier = Modifier
                .padding(top = 8.dp, bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            PlayButton {
                viewModel.speak(head["pjm"] as String, viewModel.toLangName)
            }
            OrangeLabel(head["pjm"] as String)
            if (head.containsKey("rs")) {
                GrayCaption(head["rs"] as String)
            }
        }
    } else if (head.containsKey("hw")) {
        Row(
            modifier = Modifier
                .padding(top = 8.dp, bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            PlayButton {
                viewModel.speak(head["hw"] as String, viewModel.fromLangName)
            }
            OrangeLabel(viewModel.toTraditional(head["hw"] as String))
            if (head.containsKey("sound")) {
                GrayCaption(head["sound"] as String)
            }
        }
    }
    // Senses are drawn in list order. A sense without cx still shows all its phrases.
    val sense = (word["sense"] as ArrayList<LinkedTreeMap<String, Any>>)
    for (item in sense) {
        if (item.containsKey("cx")) {
            // cx always goes through toTraditional whatever the sourceId, then gets wrapped in
            // brackets, so a value "x" is shown as "[x]".
            val cx = "[%s]".format(viewModel.toTraditional(item["cx"] as String))
            Text(
                text = cx,
                modifier = Modifier.padding(top = 8.dp),
                style =
                TextStyle(
                    color = colorResource(id = R.color.grey_60),
                    fontSize = 14.sp
                )
            )
        }
        // Every phrase needs a string jmsy. jmsyT is optional.
        val phrList = item["phrList"] as List<LinkedTreeMap<String, Any>>
        for (phrase in phrList) {
            var jmsy = phrase["jmsy"] as String
            if (viewModel.sourceId.value == "newjc") {
                jmsy = viewModel.toTraditional(jmsy)
            }
            // A read-only BasicTextField with a no-op onValueChange shows the text so it can be
            // selected but not edited.
            BasicTextField(
                value = jmsy,
                onValueChange = { /* No-op */ },
                readOnly = true,
                textStyle = TextStyle(
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            )
            // The conversion mirrors ExampleBlock: jmsy is converted under newjc, and jmsyT only
            // under newcj.
            if (phrase.containsKey("jmsyT")) {
                var jmsyT = phrase["jmsyT"] as String
                if (viewModel.sourceId.value == "newcj") {
                    jmsyT = viewModel.toTraditional(jmsyT)
                }
                BasicTextField(
                    value = jmsyT,
                    onValueChange = { /* No-op */ },
                    readOnly = true,
                    textStyle = TextStyle(
                        color = colorResource(R.color.grey_40),
                        fontSize = 16.sp
                    )
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
        }
    }
}

/**
 * Renders one example pair as two indented read-only lines: the first built from entry.f.l.i and
 * the second taken from entry.n.l.i. Each !! throws NullPointerException if its level is missing,
 * and n.l.i must be a String.
 */
@Composable
fun SenseEntry(entry: LinkedTreeMap<String, LinkedTreeMap<*, *>>) {
    val f = entry["f"] as LinkedTreeMap<String, LinkedTreeMap<String, Any>>
    val l = f["l"]!!
    var japanese = ""
    val i = l["i"]!!
    // i is either a single string or a list mixing strings and maps. Strings lose their newlines
    // and the long run of spaces. Maps add only their #text value, unstripped, and maps without
    // #text add nothing. For example, ["ab\n", {"#text":"c"}, {"x":"d"}] gives "abc". Any other
    // type of i leaves the line empty.
    if (i is String) {
        japanese = i.replace("\n", "").replace("              ", "")
    } else if (i is ArrayList<*>) {
        for (v in i) {
            if (v is String) {
                japanese += v.replace("\n", "").replace("              ", "")
            } else if (v is LinkedTreeMap<*, *>) {
                if (v.containsKey("#text")) {
                    japanese += v["#text"] as String
                }
            }
        }
    }
    // n is cast before the first line is drawn, so a malformed n stops the whole entry from
    // rendering.
    val n = entry["n"] as LinkedTreeMap<String, LinkedTreeMap<String, String>>
    BasicTextField(
        value = japanese,
        onValueChange = { /* No-op */ },
        modifier = Modifier.padding(start = 8.dp),
        readOnly = true,
        textStyle = TextStyle(
            color = colorResource(id = R.color.grey_80),
            fontSize = 16.sp
        )
    )

    val nl = n["l"]!!
    val ni = nl["i"]!!
    BasicTextField(
        value = ni,
        onValueChange = { /* No-op */ },
        modifier = Modifier.padding(start = 8.dp, bottom = 8.dp),
        readOnly = true,
        textStyle = defaultTextStyle()
    )
}

/**
 * Shows fanyi.tran in large semibold text with a play button and a copy button beneath it. The
 * caller checks that fanyi exists. tran must be a string.
 */
@Composable
fun TranslationResult(resultMap: Map<String, Any>) {
    val viewModel: TranslateViewModel = viewModel()
    val fanyi = resultMap["fanyi"] as Map<String, String>
    val tran = fanyi["tran"] as String
    BasicTextField(
        value = tran,
        onValueChange = { /* No-op */ },
        readOnly = true,
        textStyle = TextStyle(
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold
        )
    )
    // Play speaks the translation in the target language.
    Row(modifier = Modifier.padding(top = 16.dp), verticalAlignment = Alignment.Top) {
        // This button speaks with toLang.value. The header rows in WordEntry and ExampleBlock pass
        // toLangName or fromLangName instead.
        IconButton(
            onClick = {
                viewModel.speak(tran, viewModel.toLang.value)
            },
            modifier = Modifier
                .width(32.dp)
                .height(32.dp)
                .padding(end = 8.dp),
            content = {
                Icon(
                    painterResource(id = R.drawable.icon_play), contentDescription = "play"
                )
            }
        )
        // ClipboardUtils.copyText places tran on the system clipboard, and then a short toast from
        // the string resource confirms it.
        IconButton(
            onClick = {
                ClipboardUtils.copyText(tran)
                ToastUtils.showShort(R.string.msg_translation_copied)
            },
            modifier = Modifier
                .width(32.dp)
                .height(32.dp)
                .padding(end = 8.dp),
            content = {
                Icon(
                    painterResource(id = R.drawable.icon_copy),
                    contentDescription = "copy"
                )
            }
        )
    }
}

/**
 * Builds the app bar title as source language name, swap button, then target language name.
 * Locale(code).displayName gives the name in the device's default locale, so "ja" shows as
 * "Japanese" on an English device.
 */
@Composable
fun TopBar() {
    val viewModel: TranslateViewModel = viewModel()
    TopAppBar(
        title = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                RowCenteredText(Locale(viewModel.fromLang.value).displayName)
                // The click handler is the value SwapLanguagesAction(viewModel) returns. It is
                // evaluated each time this row composes.
                IconButton(
                    onClick = SwapLanguagesAction(viewModel),
                    content = {
                        Icon(
                            painterResource(id = R.drawable.icon_switch), contentDescription = "switch",
                            tint = colorResource(id = R.color.white)
                        )
                    }
                )
                RowCenteredText(Locale(viewModel.toLang.value).displayName)
            }
        },
        backgroundColor = colorResource(R.color.red_900),
        elevation = 8.dp,
    )
}

/**
 * Loads recent history once on entry, then lays out a Scaffold. Its top bar is composed only when
 * toLangName is "ko", and its body is ButtonComposables.columnLambda.
 */
@Composable
fun MainScreen(navController: NavController) {
    val viewModel: TranslateViewModel = viewModel()
    // The constant key makes the effect run once each time MainScreen enters the composition, not
    // on every recomposition. The query runs on viewModelScope with Dispatchers.IO, so it stays
    // off the main thread and outlives the screen as long as the view model lives. db!! throws if
    // db has not been set yet.
    LaunchedEffect(true) {
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            val history_records = db!!.historyDao().getRecent()
            viewModel.records.value = history_records
        }
    }
    Scaffold(
        topBar = {
            if (viewModel.toLangName == "ko") {
                TopBar()
            }
        },
        content = ButtonComposables.columnLambda
    )
}


/**
 * Shows a hint and a button that flips sourceId. With "newjc", the text reads start + "日->中" + end
 * and the button is labelled "中->日". Tapping sets "newcj", and both labels swap on recomposition.
 * Any other value shows the newcj labels, and tapping leaves sourceId unchanged.
 */
@Composable
fun ModeHintRow(viewModel: TranslateViewModel) {
    // These labels are plain locals recomputed on every composition, so they need no remember.
    var change_label = ""
    var hint_label = ""
    Row(verticalAlignment = Alignment.CenterVertically) {
        if (viewModel.sourceId.value == "newjc") {
            change_label = "中->日"
            hint_label = "日->中"
        } else {
            change_label = "日->中"
            hint_label = "中->日"
        }
        Text(
            text = stringResource(R.string.ja_mode_hint_start)
                    + hint_label
                    + stringResource(R.string.ja_mode_hint_end),
            fontSize = 14.sp
        )

        TextButton(
            onClick = {
                if (viewModel.sourceId.value == "newjc") {
                    viewModel.sourceId.value = "newcj"
                } else if (viewModel.sourceId.value == "newcj") {
                    viewModel.sourceId.value = "newjc"
                }
            },
            content = {
                Text(
                    text = change_label,
                    fontSize = 14.sp,
                    color = colorResource(R.color.red_A700)
                )
            }
        )
    }
}

/**
 * Loads recent history on entry, then, if records is non-empty, shows a header with a delete
 * button above a lazy list of the records. An empty records list draws nothing at all, including
 * the header.
 */
@Composable
fun HistorySection() {
    val viewModel: TranslateViewModel = viewModel()
    // remember keeps the dialog's open flag across recompositions. It resets to false when this
    // section leaves the composition.
    val showDialog = remember { mutableStateOf(false) }
    // This repeats the load in MainScreen, so records is refreshed whenever the history section
    // itself is entered.
    LaunchedEffect(true) {
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            val history_records = db!!.historyDao().getRecent()
            viewModel.records.value = history_records
        }
    }
    if (viewModel.records.value.isNotEmpty()) {
        Column {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(id = R.string.history_title),
                    modifier = Modifier.padding(start = 16.dp),
                    color = colorResource(id = R.color.grey_60),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
                // The weighted spacer takes all remaining width, pushing the delete icon to the
                // right end of the row.
                Spacer(modifier = Modifier.weight(1f))
                IconButton(
                    onClick = {
                        showDialog.value = true
                    },
                    content = {
                        Icon(
                            imageVector = Icons.Outlined.Delete,
                            contentDescription = "delete_all",
                            tint = colorResource(id = R.color.grey_20)
                        )
                    }
                )
                // Although it is declared inside the row, AlertDialog shows in its own window over
                // the screen.
                if (showDialog.value) {
                    AlertDialog(
                        onDismissRequest = {
                            showDialog.value = false
                        },
                        confirmButton = {
                            TextButton(
                                onClick = {
                                    showDialog.value = false
                                    viewModel.viewModelScope.launch(Dispatchers.IO) {
                                        // Deletion acts on the rows getRecent returns, and the
                                        // list is then re-read. The three DAO calls run in order
                                        // in one IO coroutine, so records ends up holding whatever
                                        // getRecent gives after the delete.
                                        val history_records = db!!.historyDao().getRecent()
                                        db!!.historyDao().delete(history_records)
                                        val records = db!!.historyDao().getRecent()
                                        viewModel.records.value = records
                                    }
                                },
                                content = {
                                    Icon(
                                        imageVector = Icons.Filled.Check,
                                        contentDescription = "ok",
                                        tint = colorResource(id = R.color.red_A700)
                                    )
                                }
                            )
                        },
                        dismissButton = {
                            TextButton(
                                onClick = {
                                    showDialog.value = false
                                },
                                content = {
                                    Icon(
                                        imageVector = Icons.Sharp.Close,
                                        contentDescription = "cancel",
                                        tint = colorResource(id = R.color.red_A700)
                                    )
                                }
                            )
                        },
                        title = {
                            Text(
                                text = "Delete All\nIrreversible",
                                modifier = Modifier.padding(top = 8.dp, bottom = 8.dp),
                                style = defaultTextStyle()
                            )
                        }
                    )
                }
            }
            // LazyColumn composes only the rows in view. Each row runs the lambda
            // HistoryItemsContent(records, viewModel) returns, with the item scope and index.
            LazyColumn {
                // The list is read once per composition of the LazyColumn content. Assigning a new
                // list to records rebuilds the items with the new size.
                val records = viewModel.records.value
                items(records.size) { index ->
                    HistoryItemsContent(records, viewModel)(this, index)
                }
            }
        }
    }
}

/**
 * Lays out the result sections for viewModel.details inside a padded column that scrolls with the
 * given state. While details is null, nothing is drawn.
 */
@Composable
fun ScrollableResults(scrollState: ScrollState) {
    val viewModel: TranslateViewModel = viewModel()
    val details = viewModel.details.value as Map<String, Any>?
    details?.let {
        Column(
            modifier = Modifier
                .padding(16.dp)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Column {
                // Only the first matching branch runs, in the order ck, kc, ce_new, then newjc or
                // newcj. For example, details holding both kc and newjc shows only the kc
                // WordList.
                when {
                    details.containsKey("ck") -> WordList(details, "ck")
                    details.containsKey("kc") -> WordList(details, "kc")
                    details.containsKey("ce_new") -> WordList(details, "ce_new")
                    (details.containsKey("newjc") || details.containsKey(
                        "newcj"
                    )) -> {
                        // ExampleBlock reads the entry named by sourceId, so the switch row is
                        // offered only when both directions are present to switch between.
                        if (details.containsKey("newjc") && details.containsKey("newcj")) {
                            ModeHintRow(viewModel)
                        }
                        ExampleBlock(details, viewModel.sourceId.value)
                    }
                }
                // The translation and the sentence pairs are drawn independently of the branch
                // above, below it, whenever their keys are present.
                if (details.containsKey("fanyi")) {
                    TranslationResult(details)
                }
                SentencePairs(details)
            }
        }
    }
}

@Composable
fun ColumnScope.ContentArea() {
    val viewModel: TranslateViewModel = viewModel()
    // One ScrollState is created here and passed to both ScrollableResults and ScrollTopFab, so
    // the button moves the same column the user scrolls. remember keeps the position across
    // recompositions.
    val scrollState = rememberScrollState()
    val coroutineScope = rememberCoroutineScope()

    // While showHistory is true, the history replaces the results, the scroll button and the
    // spinner.
    if (viewModel.showHistory.value) {
        HistorySection()
    } else {
        Box(modifier = Modifier.fillMaxSize()) {
            ScrollableResults(scrollState)
            ScrollTopFab(this, coroutineScope, scrollState)
            // The spinner is placed last in the Box, so it is drawn on top of the results,
            // centred.
            if (viewModel.loading.value) {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center)
                )
            }
        }
    }
}

/**
 * Hosts the view built by AdBannerFactory at full width. AndroidView calls the factory once per
 * instance and keeps the view across recompositions.
 */
@Composable
fun NativeViewHost() {
    AndroidView(
        factory = AdBannerFactory,
        modifier = Modifier.fillMaxWidth()
    )
}

/**
 * Draws the bilingual example sentences only if blng_sents_part is present. Otherwise it draws
 * nothing.
 */
@Composable
fun SentencePairs(map: Map<String, Any>) {
    if (map.containsKey("blng_sents_part")) {
        val viewModel: TranslateViewModel = viewModel()
        Divider(modifier = Modifier.padding(top = 16.dp, bottom = 8.dp))
        Text(
            text = stringResource(R.string.label_example),
            modifier = Modifier.padding(bottom = 16.dp),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )
        val blng_sents_part = map["blng_sents_part"] as LinkedTreeMap<String, Any>
        // Each pair must hold sentence and sentence-translation. Their !! asserts throw if either
        // is missing.
        val sentpairs = blng_sents_part["sentence-pair"] as ArrayList<Map<String, String>>
        for (item in sentpairs) {
            // Bold tags are stripped from both sides, so "<b>go</b> home" becomes "go home".
            var st = item["sentence"]!!.replace("<b>", "").replace("</b>", "")
            val sct = item["sentence-translation"]!!.replace("<b>", "").replace("</b>", "")
            // sentence-speech takes precedence over sentence-translation-speech. With neither key,
            // speech stays empty.
            var speech = ""
            if (item.containsKey("sentence-speech")) {
                speech = item["sentence-speech"]!!
            } else if (item.containsKey("sentence-translation-speech")) {
                speech = item["sentence-translation-speech"]!!
            }

            // Only the source sentence goes through toTraditional. The translation is shown as
            // stripped.
            st = viewModel.toTraditional(st)
            Row(verticalAlignment = Alignment.Top) {
                PlayButton {
                    // With empty speech, a tap does nothing and loading is left unchanged.
                    if (speech.isNotEmpty()) {
                        // loading is set on the main thread before the coroutine starts, so the
                        // spinner in ContentArea appears at once.
                        viewModel.loading.value = true
                        val format = "https://dict.youdao.com/dictvoice?audio=%s&type=2"
                        // String.format substitutes speech for the single %s exactly as it is,
                        // with no encoding.
                        val speaker = String.format(format, speech)
                        viewModel.viewModelScope.launch(Dispatchers.IO) {
                            // Playback is started inside an IO coroutine, so
                            // AudioPlaybackTask.play runs on a background thread.
                            AudioPlaybackTask(viewModel, speaker).play()
                        }
                    }
                }
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = st,
                        color = colorResource(id = R.color.grey_80),
                        fontWeight = FontWeight.Bold,
                        fontSize = 16.sp
                    )
                    Text(
                        text = sct,
                        modifier = Modifier.padding(bottom = 16.dp),
                        fontSize = 16.sp,
                        color = colorResource(id = R.color.grey_60)
                    )
                }
            }
        }
    }
}

/**
 * For each element of map[key].word, this draws the return phrase with its phone in a row with a
 * play button. Then, for each trs group, it draws the part of speech, the joined translations and
 * any examples. map[key] must be a map whose word entry is a list, or a cast throws.
 */
@Composable
fun WordList(map: Map<String, Any>, key: String) {
    val viewModel: TranslateViewModel = viewModel()
    val details = map[key] as LinkedTreeMap<*, *>
    val item = details["word"] as ArrayList<*>
    for (word in item) {
        val rp = word as LinkedTreeMap<*, *>
        val returnPhraseMap = rp["return-phrase"] as LinkedTreeMap<*, *>
        val l = returnPhraseMap["l"] as LinkedTreeMap<String, Any>
        val i = l["i"]!!
        // A string i is used as is, and a list contributes its first element. An empty list, a
        // non-list or a non-string first element throws, is caught and printed, and leaves the
        // phrase as "". For example, ["a","b"] gives "a".
        var returnPhrase = ""
        if (i is String) {
            returnPhrase = i
        } else {
            try {
                val strArray = i as ArrayList<String>
                returnPhrase = strArray[0]
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // phone is untyped. Null appends only two spaces, while any other value appends its string
        // form in brackets, so "x" gives "  [x]".
        val phone = rp["phone"]
        Row(
            modifier = Modifier.padding(top = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            PlayButton {
                // The headword is spoken with fromLang.value, and the translations below with
                // toLang.value.
                viewModel.speak(returnPhrase, viewModel.fromLang.value)
            }
            val annotatedString = buildAnnotatedString {
                withStyle(
                    style = SpanStyle(
                        color = colorResource(id = R.color.red_900),
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold
                    )
                ) {
                    append(returnPhrase)
                }
                withStyle(
                    style = SpanStyle(
                        color = colorResource(id = R.color.grey_60),
                        fontSize = 14.sp
                    )
                ) {
                    if (phone == null) {
                        append("  ")
                    } else {
                        append("  [$phone]")
                    }
                }
            }
            Text(text = annotatedString)
        }
        if (rp.containsKey("trs")) {
            val trs = rp["trs"] as ArrayList<LinkedTreeMap<String, Any>>
            for (tr in trs) {
                if (tr.containsKey("pos")) {
                    val pos = tr["pos"] as String
                    Text(
                        text = pos,
                        modifier = Modifier.padding(top = 8.dp),
                        color = colorResource(id = R.color.grey_40), fontSize = 14.sp
                    )
                }
                if (tr.containsKey("tr")) {
                    val tr_list = tr["tr"] as ArrayList<LinkedTreeMap<String, Any>>
                    for (t in tr_list) {
                        // Every tr element must hold l.i as a list. Its items are joined with ";
                        // ", so ["x","y"] shows as "x; y". The text is trimmed only for speech.
                        val phrase_items = ((t["l"] as LinkedTreeMap<*, *>)["i"]) as ArrayList<*>
                        val joined = phrase_items.joinToString("; ")
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            PlayButton {
                                viewModel.speak(joined.trim(), viewModel.toLang.value)
                            }
                            val style = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
                            val modifier = Modifier.padding(top = 8.dp)
                            BasicTextField(
                                value = joined,
                                onValueChange = { /* No-op */ },
                                modifier = modifier,
                                readOnly = true,
                                textStyle = style
                            )
                        }
                        // exam comes in two shapes: a map whose i is a list of entries, or a list
                        // of maps that each hold one entry under i. Any other type matches no
                        // branch, and no examples are shown.
                        if (t.containsKey("exam")) {
                            (t["exam"]).let {
                                when (it) {
                                    is LinkedTreeMap<*, *> -> {
                                        val items = (it as LinkedTreeMap<String, Any>)["i"] as ArrayList<LinkedTreeMap<String, LinkedTreeMap<*, *>>>
                                        for (item in items) {
                                            SenseEntry(item)
                                        }
                                    }
                                    is ArrayList<*> -> {
                                        val senses = it as ArrayList<LinkedTreeMap<String, Any>>
                                        for (sense in senses) {
                                            val i = sense["i"]
                                            val entry = i as LinkedTreeMap<String, LinkedTreeMap<*, *>>
                                            SenseEntry(entry)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

@SuppressLint("ResourceType")
@Composable
fun ColumnScope.AdCard() {
    val viewModel: TranslateViewModel = viewModel()
    val ctx = LocalContext.current
    Box(modifier = Modifier.background(colorResource(R.color.red_900))) {
        Card(
            modifier = Modifier.padding(8.dp),
            elevation = 4.dp
        ) {
            // factory runs once per view instance. The view model itself receives query events as
            // the SearchView listener. update reruns when inputText changes and submits it.
            AndroidView(
                factory = { context ->
                    val view =
                        LayoutInflater.from(context).inflate(R.layout.admob_searchview, null)
                    val searchView: SearchView = view.findViewById(R.id.searchView)
                    searchView.setOnQueryTextListener(viewModel)
                    searchView
                },
                modifier = Modifier.fillMaxWidth(),
                update = { searchView ->
                    searchView.queryHint = if (viewModel.toLangName == "ko") {
                        // The hint is chosen by toLangName and set again on each run of update, so
                        // it follows that value whenever update reruns.
                        searchView.context.getString(R.string.search_hint)
                    } else {
                        searchView.context.getString(R.string.search_hint_4_ja)
                    }
                    SearchViewQueryUpdater(viewModel)(searchView)
                }
            )
        }
    }
}
