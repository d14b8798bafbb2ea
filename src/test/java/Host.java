/*
 * Provides BigGun with an applet stub and context outside a browser. The stub answers the code
 * base, parameters and resize calls, and the context serves audio clips and the list of applets.
 * All other queries return nothing or do nothing.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;

/**
 * The test's applet container: it puts a BigGun in a Frame, 800 by 510 as the JNLP gives it, with
 * the folder of the sounds as codebase, and calls init() as javaws does. The frame is never shown
 * and the applet is hidden, so AWT paints nothing on its own: the tests call paint() themselves,
 * and it never races the frames of run().
 */
final class Host implements AppletStub, AppletContext
{
    final Frame frame = new Frame("BigGun");
    final BigGun game = new BigGun();

    Host()
    {
        // The stub is set before init() so that init() can already ask for its code base and
        // clips.
        game.setStub(this);
        frame.add(game);
        // addNotify() gives the frame and the applet their native peers without showing the frame.
        frame.addNotify();
        game.setVisible(false);
        game.setSize(800, 510);
        game.init();
    }

    void dispose()
    {
        game.stop();
        frame.dispose();
    }

    public boolean isActive() { return true; }
    public URL getDocumentBase() { return getCodeBase(); }

    public URL getCodeBase()
    {
        try {
            // A file URL for the sounds folder, resolved against the working directory, so tests
            // must run from the project root.
            return new File("src/main/applet/").toURI().toURL();
        } catch (MalformedURLException e) {
            // The checked exception is wrapped so that the interface method's signature stays free
            // of it.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Every parameter lookup returns null, so the game runs with no applet parameters.
     */
    public String getParameter(String name) { return null; }
    public AppletContext getAppletContext() { return this; }
    public void appletResize(int width, int height) { game.setSize(width, height); }
    public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }
    public Image getImage(URL url) { return null; }
    public Applet getApplet(String name) { return null; }
    public Enumeration<Applet> getApplets() { return Collections.enumeration(Collections.singleton(game)); }
    public void showDocument(URL url) { }
    public void showDocument(URL url, String target) { }
    public void showStatus(String status) { }
    public void setStream(String key, InputStream stream) { }
    public InputStream getStream(String key) { return null; }
    public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
