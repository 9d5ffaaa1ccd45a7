package com.tencent.mm.ui;

import java.util.Vector;

import unnamed.AppSupport;
import unnamed.BaseFormView;
import unnamed.Button;
import unnamed.ClickListener;
import unnamed.GridLayout;
import unnamed.UiEvent;

/**
 * The index of a list's group titles as a grid of their names, the current one focused.
 * Choosing one returns to the list and scrolls it there.
 */
public final class TextComponent extends BaseFormView implements ClickListener {
    private final Vector items;
    private final ListActionHandler handler;

    /**
     * items may be null (an empty index).
     */
    public TextComponent(Vector items, ListActionHandler handler, Object current) {
        super("");
        this.items = items == null ? new Vector() : items;
        this.handler = handler;
        setLayout(new GridLayout(5));
        for(int i = 0; i < this.items.size(); i++) {
            Object item = this.items.elementAt(i);
            Button button = new Button(handler.getItemName(item));
            button.setCentered(true);
            button.addClickListener(this);
            addItem(button);
            if(item == current) {
                button.requestFocus();
            }
        }
        setRightCommand(AppSupport.backCommand);
    }

    public final void onClick(UiEvent event) {
        if(event.getCommand() == null) {
            int index = indexOf(event.getComponent());
            if(index >= 0) {
                ViewManager.popView();
                handler.scrollToItem(items.elementAt(index));
            }
            return;
        }
        super.onClick(event);
    }

    public final void cleanup() {
    }
}
