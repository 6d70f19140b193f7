package com.music.classroom;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.google.gson.JsonObject;

import stubs.server.StubServer;

/** What the course-order tests share: a course bought earlier, a picture drawn by the stand-in. */
public final class OrderSupport {

    private OrderSupport() {
    }

    /**
     * Records a paid order of a sku, as WeChat Pay's notice leaves it: the paid order, the course in
     * the user's courses, and for a group buy ("3") the forming group it joined.
     */
    public static JsonObject bought(StubServer server, int userId, int skuId, String type) {
        JsonObject sku = server.find("course_skus", skuId);
        JsonObject order = new JsonObject();
        order.addProperty("user_id", userId);
        order.addProperty("course_id", sku.get("course_id").getAsInt());
        order.addProperty("sku_id", skuId);
        order.addProperty("type", type);
        order.addProperty("status", 1);
        order.addProperty("total_amount", sku.get("price").getAsString());
        if ("3".equals(type)) {
            JsonObject group = new JsonObject();
            group.addProperty("sku_id", skuId);
            group.addProperty("group_size", 2);
            group.addProperty("status", 0);
            order.addProperty("group_id", server.insert("course_groups", group).get("id").getAsInt());
        }
        server.insert("orders", order);
        JsonObject mine = new JsonObject();
        mine.addProperty("user_id", userId);
        mine.addProperty("course_id", sku.get("course_id").getAsInt());
        mine.addProperty("sku_id", skuId);
        mine.addProperty("order_id", order.get("id").getAsInt());
        mine.addProperty("mode", sku.get("mode").getAsInt());
        mine.addProperty("start_time", "2024-09-01 19:00:00");
        mine.addProperty("expired_at", "2099-12-31 23:59:59");
        server.insert("user_courses", mine);
        return order;
    }

    /** Whether the image shows a picture the stand-in drew (a square QR code), not a placeholder. */
    public static boolean showsQrCode(ImageView image) {
        Drawable drawable = image.getDrawable();
        return drawable instanceof BitmapDrawable
                && ((BitmapDrawable) drawable).getBitmap().getWidth() == ((BitmapDrawable) drawable).getBitmap().getHeight();
    }
}
