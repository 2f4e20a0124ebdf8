/*
 * Keeps categories and directories in memory as flat records keyed by id, and rebuilds the
 * category and directory trees on every read by scanning directories for matching parent and
 * category ids. A save flattens the incoming tree. The node is stored without children and gets a
 * random UUID if it has no id. Its children are then stamped with the owning category and parent
 * and saved recursively. Lookups go through find, which filters categories and attaches fresh
 * trees, and XML import and export reuse the same DTOs. All reads and writes of the two maps
 * happen inside synchronized methods.
 */
package com.melnelor.material;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;
import com.fasterxml.jackson.dataformat.xml.deser.FromXmlParser;
import com.melnelor.api.material.dto.MaterialCategoryDTO;
import com.melnelor.api.material.dto.MaterialDirectoryDTO;
import com.melnelor.api.material.remote.MaterialRemoteService;
import com.melnelor.common.db.criteria.QueryFilter;
import com.melnelor.common.db.criteria.QueryResult;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Stream;
import lombok.SneakyThrows;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

/** Serves the routes from flat records in memory; trees are built on each read. */
@RestController
public class MaterialController implements MaterialRemoteService {
    /**
     * Insertion order is kept, so lookups return records in save order, and re-saving an existing
     * id keeps its place.
     */
    private final Map<String, MaterialCategoryDTO> categories = new LinkedHashMap<>();
    private final Map<String, MaterialDirectoryDTO> directories = new LinkedHashMap<>();
    /**
     * Empty XML elements read back as null, so the null checks for ids and children apply to
     * imported data too.
     */
    private final XmlMapper xml = XmlMapper.builder().enable(FromXmlParser.Feature.EMPTY_ELEMENT_AS_NULL).build();

    @Value("${material.default-config-name}")
    private String defaultConfigName;

    @Value("${material.default-full-path}")
    private String defaultFullPath;

    @Override
    public QueryResult<MaterialCategoryDTO> listCategory(QueryFilter filter) {
        String keyword = filter.getKeyword();
        // A null keyword matches every category; otherwise a category matches only if its non-null
        // name contains the keyword.
        List<MaterialCategoryDTO> found = find(c -> keyword == null || c.getName() != null && c.getName().contains(keyword), false);
        // Total counts all matches before paging; names sort with nulls first, then (page-1)*size
        // are skipped, so three matches with page 2 and size 2 give only the third.
        return new QueryResult<>(found.size(), found.stream()
                .sorted(Comparator.comparing(MaterialCategoryDTO::getName, Comparator.nullsFirst(Comparator.naturalOrder())))
                .skip((filter.getPage() - 1) * filter.getSize()).limit(filter.getSize()).toList());
    }

    @Override
    public synchronized MaterialCategoryDTO saveCategory(MaterialCategoryDTO dto) {
        // The stored record carries no children; directories live only in the directory map.
        MaterialCategoryDTO category = dto.withChildren(null);
        // A null id means a new category; an existing id replaces that record.
        if (category.getId() == null) category.setId(UUID.randomUUID().toString());
        categories.put(category.getId(), category);
        // Passed directories become top-level ones of this category, with a null parent.
        saveChildren(dto.getChildren(), category.getId(), null);
        // The returned tree also holds directories saved earlier under this category, since saving
        // never removes any.
        return getCategoryById(category.getId(), true);
    }

    @Override
    public synchronized MaterialDirectoryDTO saveDirectory(MaterialDirectoryDTO dto) {
        MaterialDirectoryDTO directory = dto.withChildren(null);
        if (directory.getId() == null) directory.setId(UUID.randomUUID().toString());
        directories.put(directory.getId(), directory);
        // Children inherit this directory's category id as given in the request, and this
        // directory becomes their parent.
        saveChildren(dto.getChildren(), directory.getCategoryId(), directory.getId());
        return getDirectoryAndChildren(directory.getId(), true);
    }

    @Override
    public synchronized MaterialCategoryDTO getCategoryById(String id, Boolean enableChildren) {
        MaterialCategoryDTO category = categories.get(id);
        return category == null ? null : withTree(category, enableChildren);
    }

    @Override
    public MaterialCategoryDTO getCategoryByName(String id, Boolean enableChildren) {
        // The id argument is compared with category names; the first match in save order wins.
        return find(c -> id.equals(c.getName()), enableChildren).stream().findFirst().orElse(null);
    }

    @Override
    public synchronized MaterialDirectoryDTO getDirectoryAndChildren(String id, Boolean enableChildren) {
        MaterialDirectoryDTO directory = directories.get(id);
        return directory == null ? null : withTree(directory, enableChildren);
    }

    @Override
    public List<MaterialDirectoryDTO> listDirectoryByCategory(String categoryId, Boolean enableChildren) {
        // A null category id gives an empty list instead of matching directories that have no
        // category.
        return categoryId == null ? List.of() : children(categoryId, null, enableChildren);
    }

    @Override
    public String getDefaultMaterialConfigName() {
        return defaultConfigName;
    }

    @Override
    public String getDefaultMaterialFullPath() {
        return defaultFullPath;
    }

    @Override
    public List<MaterialCategoryDTO> listMaterialByCategoryName(List<String> nameList) {
        // Results follow save order, not the order of nameList.
        return find(c -> nameList.contains(c.getName()), true);
    }

    @Override
    public List<MaterialCategoryDTO> listCategoryById(List<String> categoryIds, Boolean enableChildren) {
        return find(c -> categoryIds.contains(c.getId()), enableChildren);
    }

    @Override
    public MaterialCategoryDTO copyCategory(String id, String categoryName) {
        // With children enabled every node is a new object with its own list, so renaming and
        // clearing ids below leave stored records untouched.
        MaterialCategoryDTO copy = getCategoryById(id, true);
        if (copy == null) return null;
        copy.setId(null);
        copy.setName(categoryName);
        // Trees built with children enabled have non-null lists at every level, so the recursion
        // stops at empty lists.
        clearIds(copy.getChildren());
        // Saving with null ids gives the category and every directory fresh UUIDs, and the
        // directories take the new category id.
        return saveCategory(copy);
    }

    @Override
    @SneakyThrows
    public String getMaterialsXML(List<String> categoryIds, List<String> businessIds) {
        // A category is exported if either its id or its businessId is listed, with the full tree
        // under a root named materials.
        return xml.writer().withRootName("materials").writeValueAsString(
                find(c -> categoryIds.contains(c.getId()) || businessIds.contains(c.getBusinessId()), true));
    }

    @Override
    public List<MaterialCategoryDTO> saveMaterialsXML(String body) {
        MaterialCategoryDTO[] read;
        try {
            read = xml.readValue(body, MaterialCategoryDTO[].class);
        } catch (JsonProcessingException e) {
            // Unparsable XML becomes a 400 answer.
            throw new ResponseStatusException(HttpStatus.BAD_REQUEST);
        }
        // Ids kept in the XML overwrite the records with those ids, so an exported and edited
        // document updates them in place.
        return Stream.of(read).map(this::saveCategory).toList();
    }

    private void saveChildren(List<MaterialDirectoryDTO> children, String categoryId, String parentId) {
        // A null list is skipped; an empty one does nothing either.
        if (children == null) return;
        for (MaterialDirectoryDTO child : children) {
            child.setCategoryId(categoryId);
            child.setParentId(parentId);
            // saveDirectory calls back into saveChildren, so deeper levels are saved depth first,
            // each under its new parent.
            saveDirectory(child);
        }
    }

    private static void clearIds(List<MaterialDirectoryDTO> tree) {
        tree.forEach(d -> {
            d.setId(null);
            clearIds(d.getChildren());
        });
    }

    /**
     * Synchronized so that filtering and tree building see the maps unchanged.
     */
    private synchronized List<MaterialCategoryDTO> find(Predicate<MaterialCategoryDTO> filter, Boolean enableChildren) {
        return categories.values().stream().filter(filter).map(c -> withTree(c, enableChildren)).toList();
    }

    private MaterialCategoryDTO withTree(MaterialCategoryDTO category, Boolean enableChildren) {
        return category.withChildren(enableChildren ? children(category.getId(), null, true) : null);
    }

    private MaterialDirectoryDTO withTree(MaterialDirectoryDTO directory, Boolean enableChildren) {
        // For a directory, only its id matters for finding children; the category id is ignored by
        // children when a parent is given.
        return directory.withChildren(enableChildren ? children(directory.getCategoryId(), directory.getId(), true) : null);
    }

    private synchronized List<MaterialDirectoryDTO> children(String categoryId, String parentId, Boolean enableChildren) {
        // With a parent, any directory having that parent matches. Without one, only top-level
        // directories of the given category match, e.g. directory C saved with only a parentId
        // still appears under that parent.
        return directories.values().stream()
                .filter(d -> Objects.equals(d.getParentId(), parentId) && (parentId != null || Objects.equals(d.getCategoryId(), categoryId)))
                .map(d -> withTree(d, enableChildren)).toList();
    }
}
