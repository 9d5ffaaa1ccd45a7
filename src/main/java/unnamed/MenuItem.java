/*
 * Wraps an ItemWatcher as a menu entry that builds one LCDUI Command from the watcher's label and
 * the entry's priority and command-type fields. Entries are equal when they wrap the same watcher
 * object.
 */
package unnamed;

import javax.microedition.lcdui.Command;

public class MenuItem {
   ItemWatcher action;
   private Command command;
   int commandType;
   int priority;

   /**
    * watcher must be non-null, since its icon is read first.
    */
   public static MenuItem create(ItemWatcher watcher) {
      Object item = new MenuItem();
      if(watcher.getIcon() != null) {
         try {
            // With an icon and IconCommand present the subclass IconMenuCommand is used. Any failure falls
            // back to a plain MenuItem.
            Class.forName("com.nokia.mid.ui.IconCommand");
            item = (MenuItem)Class.forName("unnamed.IconMenuCommand").newInstance();
         } catch (Exception e) {
            System.out.println("IconCommand not supported.");
         }
      }

      ((MenuItem)item).action = watcher;
      return (MenuItem)item;
   }

   public Command getCommand() {
      // The Command is built once and reused, so setPriority or setCommandType after the first
      // call does not change it.
      if(this.command == null) {
         this.command = new Command(this.action.getLabel(), this.priority, this.commandType);
      }

      return this.command;
   }

   public final ItemWatcher getAction() {
      return this.action;
   }

   public MenuItem() {
      this.action = null;
      this.command = null;
      this.commandType = 0;
      this.priority = 0;
      this.commandType = 0;
      // Defaults: command type 0 and priority 1.
      this.priority = 1;
   }

   public final void setAction(ItemWatcher action) {
      this.action = action;
   }

   public final void setCommandType(int commandType) {
      this.commandType = commandType;
   }

   public final void setPriority(int priority) {
      this.priority = priority;
   }

   public final int getPriority() {
      return this.priority;
   }

   public int hashCode() {
      int hash = 7;
      // Identity-based, to match equals. A null action gives 7 * 53 = 371.
      hash = hash * 53 + (this.action != null?System.identityHashCode(this.action):0);
      return hash;
   }

   public boolean equals(Object obj) {
      if(obj == this) {
         return true;
      } else if(obj instanceof MenuItem) {
         MenuItem other = (MenuItem)obj;
         // Compared by reference, so two entries wrapping the same watcher are equal even if their
         // priorities differ.
         return other.action == this.action;
      } else {
         return false;
      }
   }
}
