/*
 * Hosts the article screens. It inflates its layout with view binding, pads it for system insets,
 * and starts the article navigation graph. The article id and URL from the launching intent become
 * the start arguments, and all lifecycle handling beyond this comes from BaseActivity.
 */
package no.renrolor.mobil.app.view.article.browser

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.databinding.ActivityArticleBinding
import no.renrolor.mobil.app.view.BaseActivity
import no.renrolor.mobil.app.view.util.SystemUIUtil

class ArticleActivity : BaseActivity() {

    private lateinit var binding: ActivityArticleBinding

    /**
     * Looked up on each access, so it works only after setContentView has added the
     * NavHostFragment.
     */
    private val navController: NavController
        get() {
            val navHostFragment =
                supportFragmentManager.findFragmentById(R.id.navHostFragmentArticle) as NavHostFragment
            return navHostFragment.navController
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityArticleBinding.inflate(layoutInflater)
        SystemUIUtil.setInsetsPadding(binding.root)
        setContentView(binding.root)

        // Either extra may be absent, in which case null is put into the bundle as is.
        val articleId = intent.getStringExtra("ARTICLE_ID")
        val url = intent.getStringExtra("URL")
        val args = Bundle()
        args.putString("articleId", articleId)
        args.putString("url", url)
        // Passing args to setGraph hands them to the start destination, so these keys must match
        // its argument names.
        navController.setGraph(R.navigation.nav_graph_article, args)
    }
}
