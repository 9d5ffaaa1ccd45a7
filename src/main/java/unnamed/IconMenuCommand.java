/*
 * Menu item that lazily wraps its action's label and icon in an IconCommand, passing the same
 * image for both image arguments.
 */
package unnamed;

import com.nokia.mid.ui.IconCommand;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

// 带图标的菜单命令（Nokia IconCommand）
class IconMenuCommand extends MenuItem {

    private Command command;

    /**
     * Built once and reused, so later changes to action, priority or commandType are not picked
     * up.
     */
    public final Command getCommand() {
        if (command == null) {
            command = new IconCommand(action.getLabel(), (Image) action.getIcon().getImage(), (Image) action.getIcon().getImage(), priority, commandType);
        }
        return command;
    }

    public IconMenuCommand() {
        command = null;
        commandType = 0;
        priority = 1;
    }
}
