/*
 * Parses a text level description into a list of GridCell objects, each carrying the Enemy objects
 * that spawn from it. The first line gives the cell count. Each cell line is "col,row,spawnCount"
 * and is followed by spawnCount enemy lines of the form "id,level,lane,wait". Each enemy is built
 * from an entry in GameCanvas2.enemyTemplates, has its stats scaled by level, and is placed on a
 * lane row at the right edge.
 */
import java.util.Vector;

final class LevelLoader {

    /**
     * Cell count taken from the first input line; the constructor reads exactly this many cell
     * blocks.
     */
    int count = 0;
    // GridCell entries
    Vector entries = new Vector(); 

    LevelLoader() {}

    LevelLoader(String[] lines) {
        int i, spawnCount, col, row;
        
        for (i = 0; i < lines.length; i++) {
            // Trims the caller's array in place, so parseInt does not fail on surrounding spaces
            // or line-end characters.
            lines[i] = lines[i].trim();
        }
        
        i = 0;
        // i is one cursor shared by cell lines and enemy lines; a count or spawnCount larger than
        // the data provides causes an ArrayIndexOutOfBoundsException.
        this.count = Integer.parseInt(lines[i++]);
        for (int s = 0; s < count; s++) {
            String[] params = split(lines[i++], ",");

            col = Integer.parseInt(params[0]);
            row = Integer.parseInt(params[1]);
            spawnCount = Integer.parseInt(params[2]);

            GridCell cell = new GridCell(col, row, spawnCount);
            for (int es = 0; es < spawnCount; es++) {
                params = split(lines[i++], ",");

                int id = Integer.parseInt(params[0]);
                int level = Integer.parseInt(params[1]);
                int lane = Integer.parseInt(params[2]);
                int wait = Integer.parseInt(params[3]);

                Enemy enemy = new Enemy((Enemy) GameCanvas2.enemyTemplates.entries.elementAt(id));
                // lane codes 6 to 9 pick a random lane
                if (lane == 6) {
                    lane = BinaryResource.randomInt(6);
                } else if (lane == 7) {
                    lane = BinaryResource.randomInt(3);
                } else if (lane == 8) {
                    lane = BinaryResource.randomRange(3, 5);
                } else if (lane == 9) {
                    lane = BinaryResource.randomRange(1, 4);
                }

                // Each stat is base + step * (level - 1), using a pair of template fields as base
                // and step: originX 10 and originY 4 at level 3 give health 10 + 4 * 2 = 18, and
                // level 1 uses the base alone.
                enemy.health = enemy.originX + enemy.originY * (level - 1);
                enemy.maxHealth = enemy.health;
                enemy.damage = enemy.pathX + enemy.pathY * (level - 1);
                enemy.speed = enemy.animStart + enemy.animEnd * (level - 1);
                enemy.attackDelay = enemy.offsetX + enemy.offsetY * (level - 1);
                // Enemies start at x 380 on their lane's y and are sent toward x 20 on the same
                // row.
                enemy.posX = 380;
                enemy.posY = GameCanvas2.laneY[lane];
                enemy.realX = enemy.posX;
                enemy.realY = enemy.posY;
                enemy.lane = lane;
                enemy.extraDelay = wait;
                enemy.moveTo(20, enemy.posY); 

                cell.items.addElement(enemy);
            }

            entries.addElement(cell);
        }
    }

    /**
     * Splits at every occurrence of sep and keeps empty pieces, so "1,,2" gives {"1", "", "2"};
     * text without sep gives a one-element array.
     */
    private static String[] split(String text, String sep) {
        Vector parts = new Vector();
        int pos = 0;
        String rest = text.trim();
        while ((pos = rest.indexOf(sep)) >= 0) {
            parts.addElement(rest.substring(0, pos));
            rest = rest.substring(pos + sep.length());
        }
        parts.addElement(rest);
        String[] result = new String[parts.size()];
        if (parts.size() > 0) {
            for (int idx = 0; idx < parts.size(); idx++) {
                result[idx] = (String) parts.elementAt(idx);
            }
        }
        return result;
    }
}
