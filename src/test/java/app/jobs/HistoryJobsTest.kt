/*
 * Tests the history track screen and the calendar it opens, under Robolectric and against
 * StandInRunner.SERVER. Every day boundary is taken in GMT+08:00, so midnight(), tracePoints() and
 * the date labels agree on which 24 hours form a day. The history screen is reached through grid
 * position 1 of the main screen. openCalendar starts the calendar from the history screen's
 * recorded intent, and pickDay walks it to a month and day before handing its result back through
 * receiveResult. Checks compare the list adapter, StandInMap markers, polylines and camera, and
 * the server's trace records.
 */
package app.jobs

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.GridView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.DeviceApi
import app.api.LoginApi
import app.config.DeviceDataStore
import app.network.NetworkHelper
import app.security.prefs.EncryptedPrefDelegate
import com.solnonia.myangel.R
import com.solnonia.mytracker.view.BottomNavigationActivity
import com.solnonia.mytracker.view.CalendarActivity
import com.solnonia.mytracker.view.HistoryTracksMapActivity
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import standin.StandInMap
import standin.StandInRunner
import java.time.Instant
import java.time.ZoneId
import java.util.Calendar
import java.util.TimeZone

/** J15 history track of a date, J16 picking the date in the calendar. */
@RunWith(StandInRunner::class)
class HistoryJobsTest {

    /**
     * The zone for all day arithmetic; labels are the LocalDate text with dashes turned into
     * slashes.
     */
    private val zone = ZoneId.of("GMT+08:00")

    /**
     * The device is selectable so one test can use a device without points.
     */
    private fun signIn(productId: String = "MA2024000101") {
        val page = NetworkHelper.client.newCall(Request.Builder()
            .url(StandInRunner.SERVER.baseUrl() + "/api/member/loginByOAuth?phoneNumber=0912345678").build()).execute().body!!.string()
        LoginApi().loginByPhoneNumber(page.substringAfter("<pre").substringAfter(">").substringBefore("</pre>"))
        var loginToken by EncryptedPrefDelegate("LOGIN_TOKEN", "")
        loginToken = DeviceDataStore.loginByPhoneNumberData.loginToken
        runBlocking { DeviceApi().findDeviceInfoApi() }
        DeviceDataStore.targetDeviceInfoData = DeviceDataStore.allDeviceInfoData.deviceInfoList.first { it.productId == productId }
        DeviceDataStore.targetDeviceProductID = productId
    }

    /**
     * Polls up to 200 times with 50 ms sleeps between main-looper idles, then fails with
     * AssertionError naming the awaited state.
     */
    private fun idleUntil(what: String, done: () -> Boolean) {
        repeat(200) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** The map's menu grid, position 1, as the user taps it; the history screen it opens. */
    private fun openHistoryFromMap(): ActivityController<HistoryTracksMapActivity> {
        // Taps menu grid position 1 and builds the history screen from the intent it started.
        val main = Robolectric.buildActivity(BottomNavigationActivity::class.java).setup().get()
        val grid = main.findViewById<GridView>(R.id.gvOptions)
        grid.performItemClick(grid.adapter.getView(1, null, grid), 1, 1L)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(HistoryTracksMapActivity::class.java.name, intent.component!!.className)
        val history = Robolectric.buildActivity(HistoryTracksMapActivity::class.java, intent).setup()
        // The first query (today) has ended, with its points or its message, once the day is shown.
        val today = Instant.now().atZone(zone).toLocalDate().toString().replace('-', '/')
        idleUntil("today shown") { history.get().findViewById<TextView>(R.id.tvHistoryDate).text.toString() == today }
        return history
    }

    /** The history screen's date button opens the calendar, as the app starts it (on [shownDay] if given). */
    private fun openCalendar(history: HistoryTracksMapActivity, shownDay: Long? = null): Pair<ActivityController<CalendarActivity>, Intent> {
        // The history screen starts the calendar for a result; the recorded start is consumed
        // here.
        history.findViewById<View>(R.id.ivActionBarCalendar).performClick()
        val started = shadowOf(history).nextStartedActivityForResult
        assertEquals(CalendarActivity::class.java.name, started.intent.component!!.className)
        // CHOOSE_CALENDAR is added before building, so the calendar opens on that day.
        shownDay?.let { started.intent.putExtra("CHOOSE_CALENDAR", it) }
        // The intent is returned too, because receiveResult needs it to match the request.
        return Robolectric.buildActivity(CalendarActivity::class.java, started.intent).setup() to started.intent
    }

    private fun cells(calendar: CalendarActivity): List<View> {
        val grid = calendar.findViewById<RecyclerView>(R.id.gridCalendar)
        // Layout forces the grid to create its cells as children; the first seven are the weekday
        // header.
        grid.measure(0, 0); grid.layout(0, 0, 1080, 4000)
        return (0 until grid.childCount).map { grid.getChildAt(it) }
    }

    /**
     * Skips the seven header cells and finds the day by its text; blank cells hold empty text and
     * never match.
     */
    private fun dayCell(calendar: CalendarActivity, day: Int) =
        cells(calendar).drop(7).first { it.findViewById<TextView>(R.id.textViewCalendarDate).text == day.toString() }

    private fun dialogText() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        ?.findViewById<TextView>(R.id.tv_info)?.text?.toString()

    /**
     * Points of one device whose beginTimestamp lies in the half-open range from dayStart to
     * dayStart plus 86,400,000 ms.
     */
    private fun tracePoints(productId: String, dayStart: Long) =
        StandInRunner.SERVER.state().getAsJsonArray("devices").map { it.asJsonObject }
            .first { it["productId"].asString == productId }.getAsJsonArray("traces").map { it.asJsonObject }
            .filter { it["beginTimestamp"].asLong in dayStart until dayStart + 86_400_000L }

    /**
     * Start of the zone's day containing ms; an instant at 01:00 UTC is 09:00 here, so the result
     * is 16:00 UTC of the day before.
     */
    private fun midnight(ms: Long) = Instant.ofEpochMilli(ms).atZone(zone).toLocalDate().atStartOfDay(zone).toInstant().toEpochMilli()

    /** Picks a marked day in the calendar as the user does; the history screen gets the answer. */
    private fun pickDay(history: HistoryTracksMapActivity, dayStart: Long) {
        // Calendar.MONTH counts from zero, hence the plus one; the loop only steps left, and the
        // clickable assertion stops it when no earlier month is allowed.
        val (controller, intent) = openCalendar(history)
        val calendar = controller.get()
        val day = Instant.ofEpochMilli(dayStart).atZone(zone)
        while (calendar.calendar[Calendar.MONTH] + 1 != day.monthValue) {
            val left = calendar.findViewById<View>(R.id.imageBtnLeft)
            assertTrue(left.isClickable)
            left.performClick()
        }
        dayCell(calendar, day.dayOfMonth).performClick()
        // Clicking a marked day must finish the calendar before its result is delivered.
        assertTrue(calendar.isFinishing)
        val result = shadowOf(calendar)
        shadowOf(history).receiveResult(intent, result.resultCode, result.resultIntent)
    }

    @Test
    fun j15TheTrackOfADayIsDrawnListedAndFollowed() {
        signIn()
        val history = openHistoryFromMap().get()
        // The map of the history screen just built, taken before picking the day.
        val map = StandInMap.last()
        // Midnight of the day before, in the zone.
        val yesterday = midnight(System.currentTimeMillis() - 86_400_000L)
        pickDay(history, yesterday)
        val points = tracePoints("MA2024000101", yesterday)
        val list = history.findViewById<RecyclerView>(R.id.recyclerViewHistory)
        val label = Instant.ofEpochMilli(yesterday).atZone(zone).toLocalDate().toString().replace('-', '/')
        idleUntil("the day shown") { history.findViewById<TextView>(R.id.tvHistoryDate).text.toString() == label }

        assertEquals(points.size, list.adapter!!.itemCount)
        assertEquals(points.size, map.markers().size)
        // The last polyline follows the server's points in their order.
        assertEquals(points.map { it["latitude"].asDouble }, map.polylines().last().points().map { it.latitude })
        list.measure(0, 0); list.layout(0, 0, 1080, 2000)
        // Tapping the second row moves the camera onto the second point at zoom 18.
        list.getChildAt(1).performClick()
        idleUntil("the camera on point 2") { map.target().latitude == points[1]["latitude"].asDouble }
        assertEquals(18f, map.zoom())
    }

    @Test
    fun j16OnlyDatesWithTracesArePickedAndMonthsGoWhereTracesAre() {
        signIn()
        val history = openHistoryFromMap().get()
        val (controller, _) = openCalendar(history)
        val calendar = controller.get()
        val now = Instant.now().atZone(zone)
        assertEquals(now.year.toString(), calendar.findViewById<TextView>(R.id.textViewCalendarYear).text)

        // The month before holds a trace (seed: 20 and 31 days ago), so its arrow steps there.
        val left = calendar.findViewById<View>(R.id.imageBtnLeft)
        assertTrue(left.isClickable)
        left.performClick()
        val shown = now.minusMonths(1)
        // The left arrow moved one month back, year label included.
        assertEquals(shown.monthValue, calendar.calendar[Calendar.MONTH] + 1)
        assertEquals(shown.year.toString(), calendar.findViewById<TextView>(R.id.textViewCalendarYear).text)

        // Days in the shown month that DeviceDataStore lists as having traces.
        val marked = DeviceDataStore.deviceHistoryTraceDate.value.map { Instant.ofEpochMilli(it).atZone(zone) }
            .filter { it.monthValue == shown.monthValue }.map { it.dayOfMonth }
        // Searching only 1 to 28 guarantees the day exists in any month.
        val unmarked = (1..28).first { it !in marked }
        dayCell(calendar, unmarked).performClick()
        // An unmarked day leaves the calendar open; a marked one closes it with RESULT_FIRST_USER
        // and a CHOOSE_DATE at midnight.
        assertFalse(calendar.isFinishing)
        dayCell(calendar, marked.first()).performClick()
        assertTrue(calendar.isFinishing)
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(calendar).resultCode)
        val chosen = shadowOf(calendar).resultIntent.getLongExtra("CHOOSE_DATE", 0)
        assertEquals(marked.first(), Instant.ofEpochMilli(chosen).atZone(zone).dayOfMonth)
        assertEquals(midnight(chosen), chosen)
    }

    /** Opened on a day whose weekday is not the 1st's, the first grid shown holds the whole month, each day once. */
    @Test
    fun j16TheCalendarOpenedMidMonthShowsEachDayOfTheMonth() {
        // The second of this month is passed as the day the calendar opens on.
        signIn()
        val history = openHistoryFromMap().get()
        val second = Instant.now().atZone(zone).toLocalDate().withDayOfMonth(2)
        val calendar = openCalendar(history, second.atStartOfDay(zone).toInstant().toEpochMilli()).first.get()
        val grid = calendar.findViewById<RecyclerView>(R.id.gridCalendar)
        val shown = (0 until grid.childCount).map { grid.getChildAt(it).findViewById<TextView>(R.id.textViewCalendarDate).text.toString() }
        // DayOfWeek runs Monday 1 to Sunday 7; modulo 7 makes Sunday 0, so a 1st on Wednesday
        // gives three blanks.
        val blanks = second.withDayOfMonth(1).dayOfWeek.value % 7   // Sunday first
        // Dropping the seven header cells leaves blanks then every day once, in order.
        assertEquals(List(blanks) { "" } + (1..second.lengthOfMonth()).map { it.toString() }, shown.drop(7))
    }

    @Test
    fun aDayWithoutPointsGivesTheNoDataMessage() {
        // The second device is used here because it has no points for today.
        signIn("MA2024000102")
        val history = openHistoryFromMap().get()
        // The first query ends in a dialog; its text must be the no-data message and the map must
        // have no markers.
        idleUntil("the no-data message") { dialogText() != null }
        assertEquals(history.getString(R.string.history_no_data), dialogText())
        assertEquals(0, StandInMap.last().markers().size)
    }
}
