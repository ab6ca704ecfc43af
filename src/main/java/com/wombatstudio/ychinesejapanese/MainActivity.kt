/*
 * Starts the app by storing the view model's history database in the shared db property and then
 * showing MainScreen with a navigation controller remembered across recompositions.
 */
package com.wombatstudio.ychinesejapanese

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.compose.rememberNavController
import app.translate.MainScreen
import app.translate.TranslateViewModel
import app.translate.db

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigned before setContent, so composed screens find db already set.
        db = ViewModelProvider(this)[TranslateViewModel::class.java].historyStore.database
        setContent { MainScreen(rememberNavController()) }
    }
}
