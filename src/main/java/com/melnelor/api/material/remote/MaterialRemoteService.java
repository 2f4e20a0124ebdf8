/*
 * Declares the HTTP contract for material categories and their directory trees, with Spring
 * request mappings and OpenAPI descriptions on each method. Searches and saves send JSON bodies,
 * lookups send query parameters, and two methods exchange materials as XML text. Several lookups
 * take an optional enableChildren flag that controls whether child nodes come back.
 */
package com.melnelor.api.material.remote;

import com.melnelor.api.material.dto.MaterialCategoryDTO;
import com.melnelor.api.material.dto.MaterialDirectoryDTO;
import com.melnelor.common.db.criteria.QueryFilter;
import com.melnelor.common.db.criteria.QueryResult;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.enums.ParameterIn;

import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Carries no base path of its own, so each mapping path here is the full path relative to wherever
 * the interface is mounted.
 */
public interface MaterialRemoteService {
    /**
     * The QueryFilter arrives as the POST body and the matches come back wrapped in a QueryResult,
     * not as a bare list.
     */
    @Operation(summary = "获取：材料袋列表", description = "获取：材料袋列表")
    @PostMapping("/category/search")
    QueryResult<MaterialCategoryDTO> listCategory(@RequestBody QueryFilter filter);

    /**
     * Saves a category from the body and returns a MaterialCategoryDTO, so callers can read back
     * the stored state instead of reusing their own input.
     */
    @Operation(summary = "保存：材料袋", description = "保存：材料袋")
    @PostMapping("/category/save")
    MaterialCategoryDTO saveCategory(@RequestBody MaterialCategoryDTO dto);

    /**
     * Directories are saved through their own path, separate from the category that contains them.
     */
    @Operation(summary = "保存：材料目录", description = "保存：材料目录")
    @PostMapping("/dir/save")
    MaterialDirectoryDTO saveDirectory(@RequestBody MaterialDirectoryDTO dto);

    /**
     * If enableChildren is absent it binds to true, so a request to /category/info?id=a1 returns
     * the category together with its directories.
     */
    @Operation(summary = "获取：材料袋及其材料目录", description = "获取：材料袋及其材料目录")
    @GetMapping("/category/info")
    MaterialCategoryDTO getCategoryById(@Parameter(name = "id", description = "id", required = true, in = ParameterIn.DEFAULT) @RequestParam("id") String id,
                                        @Parameter(name = "enableChildren", description = "是否获取子节点 默认获取") @RequestParam(value = "enableChildren", required = false,defaultValue = "true") Boolean enableChildren);

    /**
     * Takes the same parameters as the id lookup; the name travels in the request parameter that
     * is also called id.
     */
    @Operation(summary = "获取：材料袋及其材料目录", description = "获取：材料袋及其材料目录")
    @GetMapping("/category/infoByName")
    MaterialCategoryDTO getCategoryByName(@Parameter(name = "id", description = "id", required = true, in = ParameterIn.DEFAULT) @RequestParam("id") String id,
                                          @Parameter(name = "enableChildren", description = "是否获取子节点 默认获取") @RequestParam(value = "enableChildren", required = false,defaultValue = "true") Boolean enableChildren);

    /**
     * Returns one directory rooted at id, with its subdirectories included unless enableChildren
     * is false.
     */
    @Operation(summary = "获取：材料目录及其子目录", description = "获取：材料目录及其子目录")
    @GetMapping("/dir/info")
    MaterialDirectoryDTO getDirectoryAndChildren(@Parameter(name = "id", description = "id", required = true, in = ParameterIn.DEFAULT) @RequestParam("id") String id,
                                                 @Parameter(name = "enableChildren", description = "是否获取子节点 默认获取") @RequestParam(value = "enableChildren", required = false,defaultValue = "true") Boolean enableChildren);

    /**
     * Because the Spring binding is not required, a request without categoryId is still accepted
     * and the argument is null.
     */
    @Operation(summary = "获取：材料目录", description = "获取：材料目录")
    @GetMapping("/listDirectoryByCategory")
    List<MaterialDirectoryDTO> listDirectoryByCategory(@Parameter(name = "categoryId", description = "材料类型Id", required = true, in = ParameterIn.DEFAULT) @RequestParam(value = "categoryId", required = false) String categoryId,
                                                       @Parameter(name = "enableChildren", description = "是否获取子节点 默认获取") @RequestParam(value = "enableChildren", required = false,defaultValue = "true") Boolean enableChildren);

    /**
     * Takes no arguments and returns a plain string rather than a DTO.
     */
    @GetMapping("/getDefaultMaterialConfigName")
    @Operation(summary = "获取：材料默认配置名", description = "获取：材料默认配置名")
    String getDefaultMaterialConfigName();

    /**
     * Also takes no input; the path comes back as a single string.
     */
    @Operation(summary = "获取：材料默认全路径", description = "获取：材料默认全路径")
    @GetMapping("/getDefaultMaterialFullPath")
    String getDefaultMaterialFullPath();

    /**
     * When nameList is absent, Spring rejects the request.
     */
    @Operation(summary = "获取：材料", description = "获取：材料")
    @GetMapping("category/list/byname")
    List<MaterialCategoryDTO> listMaterialByCategoryName(@Parameter(name = "nameList", description = "名称", in = ParameterIn.DEFAULT) @RequestParam(value = "nameList", required = true) List<String> nameList);

    /**
     * Spring binds the list from repeated parameters or from one comma-separated value, so
     * categoryIds=a,b gives two ids.
     */
    @Operation(summary = "获取：材料", description = "获取：材料")
    @GetMapping("category/list/byids")
    List<MaterialCategoryDTO> listCategoryById(@Parameter(name = "categoryIds", description = "材料ids", in = ParameterIn.DEFAULT) @RequestParam(value = "categoryIds", required = true) List<String> categoryIds,
                                               @Parameter(name = "enableChildren", description = "是否获取子节点 默认获取") @RequestParam(value = "enableChildren", required = false,defaultValue = "true") Boolean enableChildren);

    /**
     * Both values are query parameters on a POST, not a body, and the new copy is returned under
     * categoryName.
     */
    @Operation(summary = "复制：复制材料袋", description = "复制：复制材料袋")
    @PostMapping("/category/copy")
    MaterialCategoryDTO copyCategory(@Parameter(name = "id", description = "id", required = true, in = ParameterIn.DEFAULT) @RequestParam(value = "id", required = true) String id,
                                     @Parameter(name = "categoryName", description = "复制后的材料袋名称", required = true, in = ParameterIn.DEFAULT) @RequestParam(value = "categoryName", required = true) String categoryName);

    /**
     * Both lists are required; a request missing either one is rejected before the method runs.
     */
    @Operation(summary = "获取：材料", description = "获取：材料")
    @GetMapping("material/xml")
    String getMaterialsXML(@Parameter(name = "categoryIds", description = "材料ids", in = ParameterIn.DEFAULT) @RequestParam(value = "categoryIds", required = true) List<String> categoryIds,
                           @Parameter(name = "businessIds", description = "业务ids", in = ParameterIn.DEFAULT) @RequestParam(value = "businessIds", required = true) List<String> businessIds);

    /**
     * The whole request body is read as raw XML text, and the categories it produces are returned
     * as DTOs.
     */
    @Operation(summary = "保存：材料", description = "保存：材料")
    @PostMapping("/material/save/xml")
    List<MaterialCategoryDTO> saveMaterialsXML(@RequestBody String xml);
}
