/*
 * Drives the game screen through QR, Bluetooth LE and NFC check-ins under Robolectric by faking
 * each input at its source. A QR code is drawn into a camera preview frame, a BLE advertisement is
 * passed to every scan callback registered on the adapter, and an NFC tag arrives as a new intent
 * on the screen. Before each test the user is logged in and both radios are made available. Most
 * tests then reach a running game through started(), which picks the event, checks in at a
 * simulated fix and signs the start point. Assertions read both the screen (the passed/total
 * counter, toasts, question panel, red-packet view) and the server state through WebApi.
 */
package com.bravelix.app.sport.game;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.bravelix.app.sport.R;
import com.bravelix.app.sport.account.XAccountManager;
import com.bravelix.app.sport.model.ActivitySport;
import com.bravelix.app.sport.netv2.WebApi;
import com.bravelix.app.sport.netv2.request.LoginRequest;
import com.bravelix.app.sport.qrcode.activity.CaptureActivity;
import com.bravelix.app.sport.v2.activity.GameActivity;
import com.bravelix.app.sport.v2.activity.GameCountInfoActivity;
import com.bravelix.app.sport.v2.model.RankingInfoJF;
import com.bravelix.app.sport.v2.view.QAErrorDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Check-ins by QR code, Bluetooth and NFC, the red packets they win, and the questions at the points. */
public class CheckInQuestionJobsTest extends GameTest {

    /** Start points of 1002 (QR codes), 1003 (Bluetooth), 1004 (NFC). */
    private static final LatLng QR_START = new LatLng(31.2286, 121.4753);
    private static final LatLng BT_START = new LatLng(31.2246, 121.469);
    private static final LatLng NFC_START = new LatLng(31.2353, 121.479);
    /**
     * Tests append a point code such as 100202 or 100204 to this prefix to form the text the
     * scanner reads.
     */
    private static final String QR = "http://203.0.113.1:18081/about.html?id=DXYD_";

    @Before
    public void loggedInRadiosOn() {
        login();
        // The shadows report the NFC feature as present and the adapter as enabled, so the screen
        // sees both radios as available; beacon() reports scans on this same adapter.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(bluetooth()).setEnabled(true);
    }

    private static BluetoothAdapter bluetooth() {
        // This adapter is where beacon() finds the running LE scans and where the scan timeout
        // test checks that no callback is left.
        return ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /** The game on the one registered event, signed in and started at its start point (where device, if any, is found). */
    private GameActivity started(String name, LatLng start, Runnable device) {
        GameActivity game = openScreen(null);
        click(game, R.id.vShowSelect);
        // Waits for the title rather than reading it at once, because the event list arrives
        // asynchronously; the name must match the only registered event.
        waitFor("the event", () -> name.equals(text(game, R.id.vTxTitleView)));
        // The fix must be in place before the check-in tap, since check-in reads the current
        // location.
        SimulatedGps.fix(start);
        tap(game, R.id.vGameAction);
        waitForToast("签到成功");
        tap(game, R.id.vGameActionSignPoint);
        // For Bluetooth and NFC events the start point's device is presented only after the sign
        // tap has started looking for it; with device null the tap alone must lead to the start
        // toast.
        if (device != null) {
            device.run();
        }
        waitForToast("比赛开始");
        return game;
    }

    /** An advertisement of the named BLE device, reported to the scans running. */
    private static void beacon(String name) {
        // The address is fixed; tests tell beacons apart only by the name set next.
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(device).setName(name);
        // Iterates over a copy, so a callback that stops the scan and removes itself from the
        // shadow's collection does not disturb the loop.
        for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(bluetooth()).getLeScanCallbacks())) {
            // Signal strength -60 and an empty scan record; only the device name carries the
            // point.
            scan.onLeScan(device, -60, new byte[0]);
        }
    }

    /** An NFC tag with the id touched: foreground dispatch hands it to the game screen. */
    private void touch(String id) {
        // The tag id is the id string's characters as bytes, with no technologies and no extras.
        Tag tag = Tag.createMockTag(id.getBytes(), new int[0], new Bundle[0], 0);
        // Delivered through newIntent on the last screen controller, the way foreground dispatch
        // reaches a running activity.
        lastScreen().newIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
    }

    /** 1004 (full: the user is registered on the server) started by touching its start point's tag. */
    private GameActivity nfcGame() {
        // The registration goes straight onto the server rather than through register().
        server.addRegistrations("[{\"userId\": \"1\", \"activityId\": \"1004\", \"groupId\": \"41\"}]");
        // The start tag ends in 01; the tests then touch the next point's tag, another point's tag
        // or an unknown one.
        return started("外滩NFC普赛", NFC_START, () -> touch("04A1B2C3D40401"));
    }

    /** The scanner the sign button opens, its camera showing a QR code of the text. */
    private static CaptureActivity scan(GameActivity game, String text) throws Exception {
        tap(game, R.id.vGameActionSignPoint);
        CaptureActivity scanner = next(game, CaptureActivity.class);
        // The scanner keeps its Camera in a private field; reflection reaches it so its shadow can
        // be fed a frame.
        Field field = CaptureActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(scanner);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code is a square as tall as the preview, so it fits the frame's height.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
        // NV21: the luminance plane (the code in the middle), then grey chroma
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        // For a 640×480 preview the code is 480×480, left is (640−480)/2 = 80, and the frame holds
        // 640·480·3/2 = 460,800 bytes.
        int left = (size.width - size.height) / 2;
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Pixels outside the centred square, and light modules inside it, are written
                // white (255).
                boolean dark = x >= left && x < left + size.height && code.get(x - left, y);
                frame[y * size.width + x] = (byte) (dark ? 0 : 255);
            }
        }
        // Hands the frame to the preview callback the scanner registered, which decodes it and
        // signs the point.
        shadowOf(camera).invokePreviewCallback(frame);
        return scanner;
    }

    private static RankingInfoJF jf() {
        // Event 1001's points ranking for the current user; the tests read its total score and
        // total time from it.
        return WebApi.createApi().activityJFRankingInfo("1001", uid(), null, 10L).getData();
    }

    @Test
    public void qrCodeCheckInAndItsTextQuestion() throws Exception {
        register("1002");
        GameActivity game = started("南京路普赛", QR_START, null);
        CaptureActivity scanner = scan(game, QR + "100202");
        // The scanner finishes itself after a successful sign, so its closing marks the scan
        // handled.
        waitFor("the scanner to close", scanner::isFinishing);
        // 2/4 means the start plus the scanned point, out of this event's four.
        assertEquals("2/4", text(game, R.id.vTxScorePointToggle));
        assertEquals(2, WebApi.createApi().activityRunningStatus(uid(), "1002").getData().getScorePoints().size());
        View qa = question(game, "定向地图上的蓝色通常表示什么？");
        clickText(game, "水系");
        View next = qa.findViewById(R.id.vBtnBottom);
        // The button under the question becomes visible only after an answer is chosen and judged.
        waitFor("the answer", () -> next.getVisibility() == View.VISIBLE);
        click(game, R.id.vBtnBottom);
        click(game, R.id.vGetIt);
        waitForToast("打卡成功");
        // The question panel is hidden once the check-in completes.
        assertEquals(View.GONE, qa.getVisibility());
    }

    @Test
    public void bluetoothCheckIn() {
        register("1003");
        GameActivity game = started("淮海路蓝牙挑战赛", BT_START, () -> beacon("BT-100301"));
        // The tap starts a BLE scan; the next beacon carries the following point's name.
        tap(game, R.id.vGameActionSignPoint);
        beacon("BT-100302");
        waitFor("the point passed", () -> "2/4".equals(text(game, R.id.vTxScorePointToggle)));
        assertEquals(2, WebApi.createApi().activityRunningStatus(uid(), "1003").getData().getScorePoints().size());
        question(game, "人民广场东侧的南北向主干道是哪条路？");
    }

    @Test
    public void nfcCheckIn() {
        GameActivity game = nfcGame();
        tap(game, R.id.vGameActionSignPoint);
        touch("04A1B2C3D40402");
        // This event has three points, so the start plus one gives 2/3.
        waitFor("the point passed", () -> "2/3".equals(text(game, R.id.vTxScorePointToggle)));
        assertEquals(2, WebApi.createApi().activityRunningStatus(uid(), "1004").getData().getScorePoints().size());
        question(game, "定向地图上的蓝色通常表示什么？");
    }

    @Test
    public void nfcTagOfAnotherPointIsRefused() {
        GameActivity game = nfcGame();
        tap(game, R.id.vGameActionSignPoint);
        // A tag further along the order is rejected, and the counter stays at the start alone.
        touch("04A1B2C3D40403");
        waitForToast("非当前打卡点");
        assertEquals("1/3", text(game, R.id.vTxScorePointToggle));
    }

    @Test
    public void unknownNfcTagIsRefused() {
        GameActivity game = nfcGame();
        tap(game, R.id.vGameActionSignPoint);
        touch("04FFEEDDCC0001");
        waitForToast("未识别到正确的打卡点");
        // The server still records only the start point.
        assertEquals(1, WebApi.createApi().activityRunningStatus(uid(), "1004").getData().getScorePoints().size());
    }

    @Test
    public void bluetoothScanEndsAfterThreeSecondsWithoutThePoint() {
        register("1003");
        GameActivity game = started("淮海路蓝牙挑战赛", BT_START, () -> beacon("BT-100301"));
        tap(game, R.id.vGameActionSignPoint);
        long t = System.currentTimeMillis();
        // another point's beacon and a stranger are not the point to sign
        beacon("BT-100303");
        beacon("HEADSET");
        waitForToast("附近未发现当前打卡点");
        // 2900 rather than 3000 leaves room for clock granularity around a three-second scan.
        assertTrue(System.currentTimeMillis() - t >= 2900);
        // The scan has been stopped, so no callback is left registered.
        assertTrue(shadowOf(bluetooth()).getLeScanCallbacks().isEmpty());
        assertEquals("1/4", text(game, R.id.vTxScorePointToggle));
    }

    @Test
    public void redPacketPlaysThenTheQuestionComes() throws Exception {
        register("1001");
        GameActivity game = running();
        signAt(game, P1);
        View packet = game.findViewById(R.id.vRedPackageView);
        waitFor("the red packet", () -> packet.getVisibility() == View.VISIBLE);
        String money = WebApi.createApi().getUserRedPackage(uid()).getData().getRedPackageMoney();
        // The amount must match what the server credited; the remaining count after this draw is
        // 2.
        assertTrue(text(game, R.id.vTxRedPacketTitle).startsWith("恭喜您，此点有红包，您获得了 " + money + " 元 \r\n 剩余红包 2个"));
        playFrames(game);
        question(game, "人民广场东侧的南北向主干道是哪条路？");
        // The packet view hides once its frames have played and the question appears.
        assertEquals(View.GONE, packet.getVisibility());
    }

    @Test
    public void redPacketsRunOut() throws Exception {
        // the other runner takes the only packet at 1002's second point
        assertTrue(XAccountManager.getInstance().login(new LoginRequest().setTelephone("13900000000").setPasswd(PASSWORD)).isSuccess());
        register("1002");
        WebApi api = WebApi.createApi();
        ActivitySport sport = api.activityDetail("1002").getData();
        // The other runner is taken through sign-in, start and point 100203 through the API
        // directly; its 2.0 reward shows it took the packet.
        api.activityAckSign("1002", uid(), QR_START.longitude, QR_START.latitude, null, null, null);
        api.activityAckStart("1002", uid(), QR_START.longitude, QR_START.latitude, null, null, null, null);
        assertEquals(2.0, api.activityAckSignPoint(121.4755, 31.2314, "100203", uid(), 0d, null, sport).getData().getRedPackageBean().getMoney(), 0);
        // Switches back to the test user before playing the same point on the screen.
        login();
        register("1002");
        GameActivity game = started("南京路普赛", QR_START, null);
        CaptureActivity scanner = scan(game, QR + "100203");
        // Here the packet view is found in the scanner, which shows it before closing.
        View packet = scanner.findViewById(R.id.vRedPackageView);
        waitFor("the red packet", () -> packet.getVisibility() == View.VISIBLE);
        assertEquals("好心塞T-T这里红包都被领完了\r\n 赶快去下一个地点碰碰运气吧～", text(scanner, R.id.vTxRedPacketTitle));
        waitFor("the scanner to close", scanner::isFinishing);
        // The test user received nothing for that point.
        assertEquals("0.00", WebApi.createApi().getUserRedPackage(uid()).getData().getRedPackageMoney());
    }

    @Test
    public void wrongAnswerShowsAndAddsItsPenalty() {
        register("1001");
        GameActivity game = running();
        signAt(game, P2);
        View qa = question(game, "下面哪一个是指北针？");
        View wrong = null;
        for (int id : new int[]{R.id.answer1, R.id.answer2, R.id.answer3, R.id.answer4}) {
            View answer = qa.findViewById(id);
            // Picks the answer whose image tag ends with the wrong image's name; if several
            // matched, the last would be kept.
            wrong = answer.getTag().toString().endsWith("q4-wrong2.png") ? answer : wrong;
        }
        assertTrue(wrong.performClick());
        waitFor("the penalty", () -> ShadowDialog.getLatestDialog() instanceof QAErrorDialog);
        // 1001: 30 s and 2 points per score unit, the question scores 2
        assertEquals("罚时60秒，扣4分", text(ShadowDialog.getLatestDialog(), R.id.tvErrorTip));
        RankingInfoJF mine = jf();
        assertEquals(20 - 4, mine.getTotalScore());
        // The penalty of 60 s is added to the time used, in milliseconds.
        assertTrue(mine.getTotalTimeUse() >= 60000);
    }

    @Test
    public void photoQuestionTakesAndUploadsAPhoto() throws Exception {
        register("1001");
        GameActivity game = running();
        signAt(game, P4);
        question(game, "请拍摄打卡点的标志牌");
        takePhoto(game);
        clickText(game, "点击上传");
        waitForToast("打卡成功");
        assertEquals(View.GONE, game.findViewById(R.id.qaView).getVisibility());
        // the point's 10 and the question's 1
        assertEquals(11, jf().getTotalScore());
    }

    @Test
    public void htmlQuestionAtTheLastPointThenTheGameEnds() throws Exception {
        register("1002");
        GameActivity game = started("南京路普赛", QR_START, null);
        // The last point's code; no further point follows it.
        scan(game, QR + "100204");
        question(game, "打卡点介绍");
        click(game, R.id.vGetIt);
        waitForToast("恭喜您完成比赛");
        // The game hands over to the results screen once finished.
        assertEquals(GameCountInfoActivity.class.getName(), startedClass(shadowOf(game).getNextStartedActivity()));
    }

    private static String text(Dialog dialog, int id) {
        // Reads a TextView inside a dialog, as the penalty tip is shown in one.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
