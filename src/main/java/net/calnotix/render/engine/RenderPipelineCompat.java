/*
 * Reads the properties of a RenderPipeline by reflection, so the same code works whichever
 * accessors the runtime class exposes. Each accessor passes candidate method and field names to
 * getValue, which tries public no-argument methods first and then fields up the class hierarchy.
 * When nothing matches, most accessors return a default: TRIANGLES, an empty ShaderDefines, empty
 * lists, LEQUAL depth testing, no culling, no blend, writes enabled, zero depth bias and "NONE".
 * location, vertexFormat, vertexShader, fragmentShader and polygonMode return null instead.
 */
package net.calnotix.render.engine;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.calnotix.compat.blaze3d.pipeline.BlendFunction;
import net.calnotix.compat.blaze3d.platform.DepthTestFunction;
import net.calnotix.compat.minecraft.client.renderer.ShaderDefines;

/**
 * A static-only helper; the private constructor prevents instances.
 */
final class RenderPipelineCompat {
    private RenderPipelineCompat() {
    }

    static ResourceLocation location(RenderPipeline pipeline) {
        return getValue(pipeline, ResourceLocation.class, List.of("getLocation", "location"), List.of("location", "name"));
    }

    static VertexFormat vertexFormat(RenderPipeline pipeline) {
        return getValue(pipeline, VertexFormat.class, List.of("getVertexFormat", "vertexFormat"), List.of("vertexFormat", "format"));
    }

    static VertexFormat.Mode vertexFormatMode(RenderPipeline pipeline) {
        VertexFormat.Mode mode = getValue(pipeline, VertexFormat.Mode.class, List.of("getVertexFormatMode", "vertexFormatMode"), List.of("vertexFormatMode", "mode"));
        return mode != null ? mode : VertexFormat.Mode.TRIANGLES;
    }

    static ResourceLocation vertexShader(RenderPipeline pipeline) {
        return getValue(pipeline, ResourceLocation.class, List.of("getVertexShader", "vertexShader"), List.of("vertexShader"));
    }

    static ResourceLocation fragmentShader(RenderPipeline pipeline) {
        return getValue(pipeline, ResourceLocation.class, List.of("getFragmentShader", "fragmentShader"), List.of("fragmentShader"));
    }

    static ShaderDefines shaderDefines(RenderPipeline pipeline) {
        ShaderDefines defines = getValue(pipeline, ShaderDefines.class, List.of("getShaderDefines", "shaderDefines"), List.of("shaderDefines"));
        return defines != null ? defines : new ShaderDefines();
    }

    static List<?> uniforms(RenderPipeline pipeline) {
        Object value = getValue(pipeline, Object.class, List.of("getUniforms", "uniforms"), List.of("uniforms"));
        // A List is returned as-is, and any other Collection is copied with List.copyOf, which
        // throws NullPointerException on null elements. Any other value, or none, gives an empty
        // list.
        if (value instanceof List<?> list) {
            return list;
        }
        if (value instanceof Collection<?> collection) {
            return List.copyOf(collection);
        }
        return Collections.emptyList();
    }

    static List<String> samplers(RenderPipeline pipeline) {
        Object value = getValue(pipeline, Object.class, List.of("getSamplers", "samplers"), List.of("samplers"));
        if (value instanceof List<?> list) {
            // Each element is converted with String.valueOf, so a null element becomes the string
            // "null".
            return list.stream().map(String::valueOf).toList();
        }
        if (value instanceof Collection<?> collection) {
            return collection.stream().map(String::valueOf).toList();
        }
        return Collections.emptyList();
    }

    static DepthTestFunction depthTestFunction(RenderPipeline pipeline) {
        DepthTestFunction function = getValue(pipeline, DepthTestFunction.class, List.of("getDepthTestFunction", "depthTestFunction"), List.of("depthTestFunction"));
        return function != null ? function : DepthTestFunction.LEQUAL_DEPTH_TEST;
    }

    static boolean cull(RenderPipeline pipeline) {
        Boolean value = getValue(pipeline, Boolean.class, List.of("isCull", "getCull", "cull"), List.of("cull"));
        // Comparing with Boolean.TRUE maps a missing value to false.
        return Boolean.TRUE.equals(value);
    }

    static Optional<BlendFunction> blendFunction(RenderPipeline pipeline) {
        Object value = getValue(pipeline, Object.class, List.of("getBlendFunction", "blendFunction"), List.of("blendFunction"));
        // An Optional is unwrapped and rewrapped only if its content is a BlendFunction. For
        // example, Optional.of(blend) gives Optional.of(blend), while Optional.empty() or a
        // non-BlendFunction value gives Optional.empty().
        if (value instanceof Optional<?> optional) {
            Object nested = optional.orElse(null);
            return nested instanceof BlendFunction blendFunction ? Optional.of(blendFunction) : Optional.empty();
        }
        return value instanceof BlendFunction blendFunction ? Optional.of(blendFunction) : Optional.empty();
    }

    /**
     * Returned untyped; this is null when no candidate yields a value.
     */
    static Object polygonMode(RenderPipeline pipeline) {
        return getValue(pipeline, Object.class, List.of("getPolygonMode", "polygonMode"), List.of("polygonMode"));
    }

    static boolean writeDepth(RenderPipeline pipeline) {
        Boolean value = getValue(pipeline, Boolean.class, List.of("isWriteDepth", "writeDepth"), List.of("writeDepth"));
        // A missing value counts as enabled: no accessor gives true, Boolean.FALSE gives false.
        // The same rule holds for writeColor and writeAlpha.
        return value == null || value;
    }

    static boolean writeColor(RenderPipeline pipeline) {
        Boolean value = getValue(pipeline, Boolean.class, List.of("isWriteColor", "writeColor"), List.of("writeColor"));
        return value == null || value;
    }

    static boolean writeAlpha(RenderPipeline pipeline) {
        Boolean value = getValue(pipeline, Boolean.class, List.of("isWriteAlpha", "writeAlpha"), List.of("writeAlpha"));
        return value == null || value;
    }

    static float depthBiasScaleFactor(RenderPipeline pipeline) {
        Number value = getValue(pipeline, Number.class, List.of("getDepthBiasScaleFactor", "depthBiasScaleFactor"), List.of("depthBiasScaleFactor"));
        // Any Number is accepted and converted, so an Integer 2 becomes 2.0f; a missing value
        // gives 0.0f.
        return value == null ? 0.0f : value.floatValue();
    }

    static float depthBiasConstant(RenderPipeline pipeline) {
        Number value = getValue(pipeline, Number.class, List.of("getDepthBiasConstant", "depthBiasConstant"), List.of("depthBiasConstant"));
        return value == null ? 0.0f : value.floatValue();
    }

    static String colorLogic(RenderPipeline pipeline) {
        Object value = getValue(pipeline, Object.class, List.of("getColorLogic", "colorLogic"), List.of("colorLogic"));
        // Whatever object is found is rendered with toString; "NONE" is used only when nothing is
        // found.
        return value == null ? "NONE" : value.toString();
    }

    /**
     * Candidates are tried in list order, methods before fields, and the first non-null value of
     * the requested type wins. A value of the wrong type is skipped. For location the order is
     * getLocation(), location(), then the fields location and name.
     */
    private static <T> T getValue(Object instance, Class<T> type, List<String> methodNames, List<String> fieldNames) {
        for (String methodName : methodNames) {
            Object value = invoke(instance, methodName);
            if (value != null && type.isInstance(value)) {
                return type.cast(value);
            }
        }

        for (String fieldName : fieldNames) {
            Object value = readField(instance, fieldName);
            if (value != null && type.isInstance(value)) {
                return type.cast(value);
            }
        }

        return null;
    }

    private static Object invoke(Object instance, String methodName) {
        try {
            // getMethod finds only public methods, inherited ones included. A missing method, or
            // one that throws when invoked, yields null, and the caller moves on to the next name.
            Method method = instance.getClass().getMethod(methodName);
            method.setAccessible(true);
            return method.invoke(instance);
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    private static Object readField(Object instance, String fieldName) {
        Class<?> type = instance.getClass();
        // Walks up the superclass chain, because getDeclaredField sees only fields declared on
        // that exact class. The first class declaring the name wins, and the loop ends when the
        // superclass becomes null.
        while (type != null) {
            try {
                Field field = type.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(instance);
            } catch (ReflectiveOperationException ignored) {
                // Any reflective failure, including an illegal access, moves the search to the
                // superclass rather than aborting.
                type = type.getSuperclass();
            }
        }
        return null;
    }
}
