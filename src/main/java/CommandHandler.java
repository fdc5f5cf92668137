/*
 * Handles Yes/No commands. Yes starts a purchase of product 6 through Defender.menu.buy with
 * false; No sets scene 2 and puts Defender.gameLoop back on the display.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class CommandHandler
  implements CommandListener
{
  CommandHandler(LevelScreen levelscreen)
  {
  }

  public final void commandAction(Command command, Displayable displayable)
  {
    if(command.getLabel().equals("Yes"))
      Defender.menu.buy(GameCanvas2.productIds[6], false);
    if(command.getLabel().equals("No"))
    {
      GameCanvas2.getInstance().setScene(2);
      GameCanvas2.midlet.display.setCurrent(Defender.gameLoop);
    }
  }
}
