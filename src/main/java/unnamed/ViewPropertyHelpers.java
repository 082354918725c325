/*
 * Static wrappers over newer platform APIs. They register view attributes with an inspector
 * PropertyMapper, create and size a RenderNode, set a NotificationManager's notification delegate,
 * and set ShortcutInfo builder fields. Each map method registers one named property and returns
 * the id the mapper assigns, which is later used to read that property's value during inspection.
 * Some fix the attribute resource, either from android.R.attr or the app's R.attr.iconPadding,
 * while others take it as an argument.
 */
package unnamed;

import android.app.Person;
import android.content.LocusId;
import android.content.pm.ShortcutInfo;
import android.view.inspector.PropertyMapper;

import net.torlatra.appsales.R;

public abstract class ViewPropertyHelpers {

    public static int mapIconPadding(PropertyMapper propertyMapper) {
        return propertyMapper.mapInt("iconPadding", R.attr.iconPadding);
    }

    public static int mapQueryHint(PropertyMapper propertyMapper, int attr) {
        return propertyMapper.mapObject("queryHint", attr);
    }

    public static int mapImeOptions(PropertyMapper propertyMapper) {
        return propertyMapper.mapInt("imeOptions", android.R.attr.imeOptions);
    }

    public static int mapMaxWidth(PropertyMapper propertyMapper) {
        return propertyMapper.mapInt("maxWidth", android.R.attr.maxWidth);
    }

    public static int mapBaselineAligned(PropertyMapper propertyMapper) {
        return propertyMapper.mapBoolean("baselineAligned", android.R.attr.baselineAligned);
    }

    public static int mapDivider(PropertyMapper propertyMapper, int attr) {
        return propertyMapper.mapObject("divider", attr);
    }

    /**
     * The IntFunction turns a flag value into its set of flag names for the inspector.
     */
    public static int mapShowDividers(PropertyMapper propertyMapper, int attr, java.util.function.IntFunction listGetter) {
        return propertyMapper.mapIntFlag("showDividers", attr, listGetter);
    }

    /**
     * Here the IntFunction maps each enum value to its single name.
     */
    public static int mapOrientation(PropertyMapper propertyMapper, java.util.function.IntFunction listGetter) {
        return propertyMapper.mapIntEnum("orientation", android.R.attr.orientation, listGetter);
    }

    /**
     * The name only labels the node for debugging.
     */
    public static android.graphics.RenderNode createBlurViewNode() {
        return new android.graphics.RenderNode("BlurViewNode");
    }

    /**
     * A null delegate removes any package allowed to post notifications for this app; the next
     * method allows the com.google.android.gms package instead.
     */
    public static void clearNotificationDelegate(android.app.NotificationManager notificationManager) {
        notificationManager.setNotificationDelegate(null);
    }

    public static void setGmsNotificationDelegate(android.app.NotificationManager notificationManager) {
        notificationManager.setNotificationDelegate("com.google.android.gms");
    }

    public static void setNodePosition(android.graphics.RenderNode renderNode, int width, int height) {
        // The node is anchored at 0,0, so width and height become its right and bottom edges.
        renderNode.setPosition(0, 0, width, height);
    }

    public static int mapGravity(PropertyMapper propertyMapper) {
        return propertyMapper.mapGravity("gravity", android.R.attr.gravity);
    }

    public static int mapIconifiedByDefault(PropertyMapper propertyMapper, int attr) {
        return propertyMapper.mapBoolean("iconifiedByDefault", attr);
    }

    public static int mapDividerPadding(PropertyMapper propertyMapper, int attr) {
        return propertyMapper.mapInt("dividerPadding", attr);
    }

    public static int mapMeasureWithLargestChild(PropertyMapper propertyMapper, int attr) {
        return propertyMapper.mapBoolean("measureWithLargestChild", attr);
    }

    public static int mapBaselineAlignedChildIndex(PropertyMapper propertyMapper) {
        return propertyMapper.mapInt("baselineAlignedChildIndex", android.R.attr.baselineAlignedChildIndex);
    }

    public static int mapWeightSum(PropertyMapper propertyMapper) {
        // weightSum is registered as a float, unlike the int-mapped properties.
        return propertyMapper.mapFloat("weightSum", android.R.attr.weightSum);
    }

    /**
     * These shortcut setters pass their values to ShortcutInfo.Builder unchanged.
     */
    public static void applyLocusId(ShortcutInfo.Builder builder, LocusId locusId) {
        builder.setLocusId(locusId);
    }

    public static void applyLongLived(ShortcutInfo.Builder builder, boolean longLived) {
        builder.setLongLived(longLived);
    }

    public static void applyPersons(ShortcutInfo.Builder builder, Person[] persons) {
        builder.setPersons(persons);
    }
}
