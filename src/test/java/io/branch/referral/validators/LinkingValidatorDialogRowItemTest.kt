/*
 * Checks the link validator's row view. populate fills the label and wires the buttons. The action
 * button either shares the link by relaunching the activity or, for types 4 and 5, opens the link
 * in a VIEW intent. row builds a populated row on a Robolectric activity with fixed feature,
 * channel, key, value and id, so tests can compare the built URL. linkRules checks
 * LinkRequestBuilder's URL on its own, and getActivity checks how contexts are unwrapped.
 */
package io.branch.referral.validators

import android.app.Activity
import android.content.ClipboardManager
import android.content.ContextWrapper
import android.content.Intent
import links.LinkRequestBuilder
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LinkingValidatorDialogRowItemTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun row(share: Boolean = true, type: Int = 0, vararg tags: String) =
        LinkingValidatorDialogRowItem(activity, null).apply { populate("Label", "feat", "chan", "k", "v", "cid", share, type, *tags) }

    @Test fun populate() {
        val r = row(true, 0, "a", "1")
        assertEquals(1, r.childCount)
        assertEquals("Label", r.labelView.text.toString())
        assertTrue(r.primaryButton.hasOnClickListeners() && r.copyButton.hasOnClickListeners())
        assertEquals("Share", r.actionButton.text.toString())
        assertTrue(r.actionButton.hasOnClickListeners())
        // When not sharing, the button reads Test, and only types 4 and 5 get a click listener.
        for ((type, has) in listOf(4 to true, 5 to true, 0 to false, 6 to false)) {
            val t = row(false, type)
            assertEquals("Test", t.actionButton.text.toString())
            assertEquals(has, t.actionButton.hasOnClickListeners())
        }
        // Tags are taken in pairs, so "a", "1" becomes a=1 in the link and a third, unpaired tag
        // throws.
        assertThrows(ArrayIndexOutOfBoundsException::class.java) { row(true, 0, "a", "1", "b") }
    }

    @Test fun shareButtonRelaunchesWithLink() {
        row(true, 0, "a", "1").actionButton.performClick()
        val i = shadowOf(activity).nextStartedActivity
        assertEquals(Activity::class.java.name, i.component!!.className)
        // The relaunch forces a new session and carries the link. The $ of the
        // canonical_identifier and publicly_indexable keys is encoded as %24, and the custom pairs
        // follow them.
        assertTrue(i.getBooleanExtra("branch_force_new_session", false))
        assertEquals("https://io.branch.referral?feature=feat&channel=chan&%24canonical_identifier=cid" +
            "&%24publicly_indexable=true&a=1&k=v", i.getStringExtra("branch"))
    }

    @Test fun linkRules() {
        val b = LinkRequestBuilder(activity)
        b.tags = listOf("t1", "t2"); b.alias = "al"; b.channel = "c"; b.stage = ""; b.campaign = "cp"
        b.addParameter("n", 3)
        // Each tag repeats as its own tags parameter, the alias becomes the path, and the empty
        // stage is left out.
        assertEquals("https://io.branch.referral/al?tags=t1&tags=t2&channel=c&campaign=cp&n=3", b.buildUrl())
    }

    @Test fun rowButtons() {
        val r = row()
        val url = r.link()
        // The primary button toasts the link and the copy button puts it on the clipboard. Both
        // must match link().
        r.primaryButton.performClick()
        assertEquals(url, ShadowToast.getTextOfLatestToast())
        r.copyButton.performClick()
        val clip = activity.getSystemService(ClipboardManager::class.java)!!.primaryClip!!
        assertEquals(url, clip.getItemAt(0).text.toString())
        for (type in 4..5) {
            row(false, type).actionButton.performClick()
            val i = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, i.action)
            assertEquals(url, i.dataString)
        }
    }

    @Test fun getActivity() {
        // Unwraps nested ContextWrappers down to the activity. Null gives null, and so does the
        // application context, which wraps no activity.
        assertSame(activity, LinkingValidatorDialogRowItem.getActivity(ContextWrapper(ContextWrapper(activity))))
        assertNull(LinkingValidatorDialogRowItem.getActivity(null))
        assertNull(LinkingValidatorDialogRowItem.getActivity(activity.applicationContext))
    }
}
