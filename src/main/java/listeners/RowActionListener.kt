/*
 * Click handler for a link row, where the code picks the action: share the link, show it in a
 * toast, copy it to the clipboard, or open it with ACTION_VIEW.
 */
package listeners

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import io.branch.referral.validators.LinkingValidatorDialogRowItem

/** Codes: 0 shows the row's link, 1 copies it, 2 shares it, 3 and 4 open it (Test for link types 4 and 5). */
class RowActionListener(private val row: LinkingValidatorDialogRowItem, private val code: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // Sharing is left to the row and returns before the link is read.
        if (code == 2) return row.shareLink()
        val url = row.link()
        val context = row.context
        // Every code other than 0, 1 and 2 reaches the else branch, so 3, 4 and any other value
        // all open the link in whatever app handles its URI.
        when (code) {
            0 -> Toast.makeText(context, url, Toast.LENGTH_LONG).show()
            // The clip is labelled with the text of the row's label view.
            1 -> (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                .setPrimaryClip(ClipData.newPlainText(row.labelView.text, url))
            else -> context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }
}
