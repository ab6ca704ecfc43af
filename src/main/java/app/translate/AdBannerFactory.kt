/*
 * Builds an AdMob smart-banner view for a Context and takes its ad unit id from a string resource.
 */
package app.translate

import android.content.Context
import android.view.View
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.wombatstudio.ychinesejapanese.R

object AdBannerFactory : (Context) -> View {
    override fun invoke(context: Context): View {
        val adview = AdView(context)
        adview.adSize= AdSize.SMART_BANNER
        adview.adUnitId= context.getString(R.string.admob_banner_key)
        val adRequest = AdRequest.Builder().build()
        // The request starts here, so the view may stay blank until an ad arrives.
        adview.loadAd(adRequest)
        return adview
    }
}
