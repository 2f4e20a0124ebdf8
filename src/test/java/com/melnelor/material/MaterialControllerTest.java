/*
 * Boots the whole application and drives the routes over HTTP through MockMvc, sending JSON bodies
 * and reading answers with JsonPath. The test property sets the default config name to cfg. The
 * tests share one in-memory controller, so each uses its own category names and keyword to keep
 * results apart. The save helper creates a category whose tree is directory A holding directory B.
 */
package com.melnelor.material;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.jayway.jsonpath.JsonPath;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

@SpringBootTest(properties = "material.default-config-name=cfg")
@AutoConfigureMockMvc
class MaterialControllerTest {
    @Autowired
    MockMvc mvc;

    String send(MockHttpServletRequestBuilder request) throws Exception {
        // Every request gets a JSON content type, the response status is ignored, and the body
        // comes back as a string.
        return mvc.perform(request.contentType("application/json")).andReturn().getResponse().getContentAsString();
    }

    <T> T read(String url, String path) throws Exception {
        return JsonPath.read(send(get(url)), path);
    }

    String save(String name) throws Exception {
        // Single quotes are swapped for double ones after building; the name doubles as
        // businessId.
        return JsonPath.read(send(post("/category/save").content(("{'name':'" + name
                + "','businessId':'" + name + "','children':[{'name':'A','children':[{'name':'B'}]}]}").replace('\'', '"'))), "$.id");
    }

    @Test
    void treesAreBuiltFromWhatIsSaved() throws Exception {
        // a is the id of top-level directory A.
        String id = save("Steel"), a = read("/category/info?id=" + id, "$.children[0].id");
        // C carries no category id, yet it is still listed under A, because children for a given
        // parent ignore the category.
        send(post("/dir/save").content("{\"name\":\"C\",\"parentId\":\"" + a + "\"}"));
        // B comes before C because children follow save order.
        assertEquals(List.of("B", "C"), read("/category/infoByName?id=Steel", "$.children[0].children[*].name"));
        assertEquals(List.of(a, a), read("/dir/info?id=" + a, "$.children[*].parentId"));
        // With children disabled, the single top-level directory reports null children.
        assertEquals("[null]", read("/listDirectoryByCategory?enableChildren=false&categoryId=" + id, "$[*].children").toString());
        assertEquals("[]", send(get("/listDirectoryByCategory")));
        // A missing category answers with an empty body.
        assertEquals("", send(get("/category/info?id=none")));
    }

    @Test
    void listsSearchesAndCopies() throws Exception {
        String id = save("Zinc c");
        save("Zinc a");
        save("Zinc b");
        // Names return in save order (a before b), not in the order requested.
        assertEquals(List.of("Zinc a", "Zinc b"), read("/category/list/byname?nameList=Zinc b,Zinc a", "$[*].name"));
        assertEquals(List.of(id), read("/category/list/byids?categoryIds=x," + id, "$[*].id"));
        String page = send(post("/category/search").content("{\"keyword\":\"Zinc\",\"page\":2,\"size\":2}"));
        // Three names contain Zinc; sorted a, b, c, page 2 of size 2 holds only Zinc c.
        assertEquals("3 [\"Zinc c\"]", JsonPath.read(page, "$.total") + " " + JsonPath.read(page, "$.list[*].name"));
        String copy = JsonPath.read(send(post("/category/copy?categoryName=Tin&id=" + id)), "$.id");
        // Both directories in the copy, A and B, point to the copy's new id, while the original
        // keeps its own.
        assertEquals(List.of(copy, copy), read("/category/infoByName?id=Tin", "$..categoryId"));
        assertEquals(List.of(id, id), read("/category/info?id=" + id, "$..categoryId"));
    }

    @Test
    void exportedXmlIsSavedBack() throws Exception {
        // Export selects the category only through its businessId.
        String id = save("Lead"), xml = send(get("/material/xml?categoryIds=&businessIds=Lead"));
        // Ids survive the round trip, so renaming B to D overwrites B instead of adding a sibling.
        send(post("/material/save/xml").content(xml.replace(">B<", ">D<")));
        assertEquals(List.of("D"), read("/category/info?id=" + id, "$.children[0].children[*].name"));
        // Malformed XML is answered with 400.
        assertEquals(400, mvc.perform(post("/material/save/xml").content("<x>")).andReturn().getResponse().getStatus());
    }

    @Test
    void servesSettingsAndDocs() throws Exception {
        // Joins the test-set config name with the configured full path.
        assertEquals("cfg/materials/default", send(get("/getDefaultMaterialConfigName")) + send(get("/getDefaultMaterialFullPath")));
        // The generated OpenAPI document must carry this summary for the save route.
        assertEquals("保存：材料袋", read("/v3/api-docs", "$.paths['/category/save'].post.summary"));
    }
}
