package unnamed;

import javax.microedition.midlet.MIDlet;

/** Test MIDlet for looking at the toolkit in MicroEmulator: form, button, command, dialog, field, list. */
public class ToolkitDemoMidlet extends MIDlet implements ClickListener, ItemRenderer {

    private final ItemWatcher ask = new ItemWatcher("Ask");
    private final Label row = new Label();
    private Label status;
    private SelectableBase field;
    private ListComponent list;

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
        field = new SelectableBase("");
        field.setHint("Type here");
        list = new ListComponent(new IndexedList(new Object[] { "First row", "Second row", "Third row" }));
        list.setRenderer(this);
        form.add(status);
        form.add(button);
        form.add(field);
        form.add(list);
        button.addClickListener(this);
        field.addClickListener(this);
        list.addClickListener(this);
        form.addCommand(ask);
        form.setCommandListener(this);
        form.show();
    }

    public Component bindItem(ListComponent l, Object value, int index, boolean selected) {
        row.setText((String) value);
        row.setUIID(selected ? "ListRendererFocus" : "ListRenderer");
        return row;
    }

    public Component getFocusItem() {
        return row;
    }

    public void onClick(UiEvent e) {
        if (e.getCommand() == ask) {
            ItemWatcher c = Dialogs.show("Dialog", "Pick one", "Yes", "No");
            status.setText("Dialog: " + c);
        } else if (e.getSource() == field) {
            status.setText("Text: " + field.getText());
        } else if (e.getSource() == list) {
            status.setText("Row: " + list.getSelectedItem());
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
