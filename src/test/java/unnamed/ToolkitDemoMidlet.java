package unnamed;

import javax.microedition.midlet.MIDlet;

/** Test MIDlet for looking at the toolkit in MicroEmulator: a form, a button, a command, a dialog. */
public class ToolkitDemoMidlet extends MIDlet implements ClickListener {

    private final ItemWatcher ask = new ItemWatcher("Ask");
    private Label status;

    protected void startApp() {
        Device.init(this);
        try {
            ThemeArchive theme = ThemeArchive.load("/theme.res");
            Platform.get().applyTheme(theme.getEntry(theme.getEntryNames()[0]));
        } catch (java.io.IOException e) {
            throw new RuntimeException(e.toString());
        }
        Form form = new Form("Demo form");
        status = new Label("Nothing yet");
        Button button = new Button("Press me");
        button.addClickListener(this);
        form.add(status);
        form.add(button);
        form.addCommand(ask);
        form.setCommandListener(this);
        form.show();
    }

    public void onClick(UiEvent e) {
        if (e.getCommand() == ask) {
            ItemWatcher c = Dialogs.show("Dialog", "Pick one", "Yes", "No");
            status.setText("Dialog: " + c);
        } else {
            status.setText("Button clicked");
        }
        System.out.println(status.getText());
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
