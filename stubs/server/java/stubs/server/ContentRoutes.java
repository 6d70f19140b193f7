/*
 * Part of the server stand-in (see StubServer): content. The adverts of each slot (records of the
 * "advs" table, by identifier) and the H5 pages (agreement, privacy, ...).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubs.server.StubServer.ok;

/**
 * Registers the content routes: advert lists filtered by slot identifier and capped by page_size,
 * and H5 pages rendered as minimal HTML from records of the "pages" table.
 */
final class ContentRoutes {

    private ContentRoutes() {
    }

    static void register(StubServer s) {
        s.route("GET", "/api/v1/advs", r -> {
            // No page_size means no limit; a value that is not a number makes parseInt throw
            // NumberFormatException.
            int size = r.param("page_size").isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(r.param("page_size"));
            JsonArray list = new JsonArray();
            for (JsonElement e : s.table("advs")) {
                JsonObject adv = e.getAsJsonObject();
                // Adverts keep table order: with page_size 2 and five matches, the first two are
                // returned.
                if (AccountRoutes.str(adv, "identifier").equals(r.param("identifier")) && list.size() < size) {
                    list.add(adv);
                }
            }
            return ok(list);
        });
        // The regex group holds the rest of the path, which is looked up as the page's path.
        s.route("GET", "/h5/pages/(.+)", r -> {
            JsonObject page = s.find("pages", "path", r.var(1));
            // An unknown page still gives HTML, with the path as its title and an empty body.
            String title = page == null ? r.var(1) : AccountRoutes.str(page, "title");
            String body = page == null ? "" : AccountRoutes.str(page, "body");
            return new StubServer.Raw("text/html; charset=utf-8",
                    "<html><head><title>" + title + "</title></head><body><h3>" + title + "</h3><p>" + body + "</p></body></html>");
        });
    }
}
