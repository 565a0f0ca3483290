/*
 * Robolectric tests of the recommended-apps dialog, with the catalogue reached through an HTTP
 * proxy set in system properties. One test points the proxy at a port nothing listens on, then
 * checks the listed names, a drawable-resource icon, the market intent from an item click, and
 * that the positive button finishes the activity. The other runs CatalogServer as its own JVM
 * process and waits until its port accepts connections. It then checks the served list and that
 * list_apps.json is saved, kills the server, and reopens the dialog to find the server's entries
 * still listed.
 */
package com.alviza.makeupschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The catalogue is asked through an HTTP proxy on this machine, as the README says: a closed port
 * stands for no server, and stubs/CatalogServer for the server.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendedAppsTest {

    /**
     * Started only by the second test, so it stays null in the first.
     */
    private Process server;

    @After
    public void stopServer() {
        if (server != null) {
            server.destroy();
        }
        // System properties are JVM-wide, so a proxy left set here would reach the next test.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void withoutTheServerTheAssetsAppsAreListedAndOpened() throws Exception {
        // freePort closes its socket before returning, so connections to this port are refused.
        proxy(freePort());
        MainActivity main = App.start(App.ENGLISH);
        ListView list = recommended(main);
        assertEquals(2, list.getCount());
        assertEquals("Hair lessons", app(list, 0));
        assertEquals(R.drawable.app_hair, shadowOf(icon(list, 0).getDrawable()).getCreatedFromResId());
        assertEquals("Nail art", app(list, 1));

        // Position 1 is "Nail art", so the started intent should carry its market URL.
        shadowOf(list).performItemClick(1);
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=com.example.nailart", view.getDataString());

        dialog(main).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void theServersAppsAreListedAndKeptForWhenItIsGone() throws Exception {
        int port = freePort();
        // Runs the server's single source file with the java launcher of the JDK running the
        // tests, logging its output to target/catalog-server.log.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/CatalogServer.java",
                String.valueOf(port)).redirectErrorStream(true).redirectOutput(new File("target/catalog-server.log")).start();
        // Without this poll, the first catalogue request could come before the server has bound
        // its port.
        App.waitFor(() -> {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                return true;
            } catch (java.io.IOException notYet) {
                return false;
            }
        });
        proxy(port);
        MainActivity main = App.start(App.ENGLISH);
        ListView list = recommended(main);
        assertEquals(2, list.getCount());
        assertEquals("Skin care", app(list, 0));
        // Rows are Maps whose icon is the full catalogue URL, which the proxy sends to the local
        // server.
        assertEquals("http://catalog.example/apps/app_skin.png", ((Map<?, ?>) list.getItemAtPosition(0)).get("icon"));
        ImageView icon = icon(list, 0);
        // The icon loads asynchronously, so the saved file is checked only once it has arrived.
        App.waitFor(() -> icon.getDrawable() != null);
        assertTrue(new File(main.getFilesDir(), "list_apps.json").isFile());

        server.destroy();
        // Waiting for exit makes sure the port is closed before the dialog is reopened.
        server.waitFor();
        dialog(main).dismiss();
        list = recommended(main);
        assertEquals(2, list.getCount());
        assertEquals("Lipstick guide", app(list, 1));
    }

    private static int freePort() throws Exception {
        // Port 0 lets the system pick an unused port.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private static void proxy(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Back on the main screen, and the list once it is filled. */
    private static ListView recommended(MainActivity main) throws Exception {
        main.onBackPressed();
        // Lets the main looper run so the dialog shown by the back press exists before it is
        // looked up.
        App.idle();
        ListView list = (ListView) dialog(main).findViewById(R.id.recomentedList);
        // The adapter is set only once the list is filled, which can happen after this method is
        // entered.
        App.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private static AlertDialog dialog(MainActivity main) {
        return (AlertDialog) ((RecomendetAppFragment) main.getSupportFragmentManager()
                .findFragmentByTag("recomendet")).getDialog();
    }

    private static String app(ListView list, int position) {
        // getView with no recycled view builds a fresh row, so its text can be read without a
        // layout pass.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.recomentedText)).getText().toString();
    }

    private static ImageView icon(ListView list, int position) {
        return (ImageView) list.getAdapter().getView(position, null, list).findViewById(R.id.recomentedIcon);
    }
}
