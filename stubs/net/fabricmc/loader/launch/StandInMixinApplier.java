/*
 * Mixin can target any class that loads, but here each target must be a class file in the same
 * folder as this class, because read resolves names only there.
 */
package net.fabricmc.loader.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.SimpleRemapper;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * Stand-in for the Mixin transformer that the Fabric loader runs over the game's classes as they
 * load. Here it runs once at build time (the process-classes phase) over the compiled classes,
 * next to this class: it reads the mixin configs named in {@code fabric.mod.json} and merges each
 * listed mixin into its targets. It does what this mod's mixins use: {@code @Mixin} by class or by
 * name, {@code @Shadow} fields of the target, and {@code @Inject} at HEAD, TAIL (the last return)
 * or RETURN (every return), cancellable or not, with a {@code CallbackInfo} or, for a method with
 * a result, a {@code CallbackInfoReturnable}. Handlers are copied into the target, so {@code this}
 * in them is the target. A method given by name alone selects the first method of that name.
 * Anything else in a mixin is refused. A target that already holds a handler keeps it, so a run
 * over classes that were not compiled again changes nothing.
 */
public class StandInMixinApplier {
    private static final String MIXIN = "Lorg/spongepowered/asm/mixin/Mixin;";
    private static final String SHADOW = "Lorg/spongepowered/asm/mixin/Shadow;";
    private static final String INJECT = "Lorg/spongepowered/asm/mixin/injection/Inject;";
    private static final String CI = "org/spongepowered/asm/mixin/injection/callback/CallbackInfo";
    private static final String CIR = "org/spongepowered/asm/mixin/injection/callback/CallbackInfoReturnable";
    private static Path classes;

    public static void main(String[] args) throws IOException, URISyntaxException {
        classes = Path.of(StandInMixinApplier.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        JsonObject mod = JsonParser.parseString(Files.readString(classes.resolve("fabric.mod.json"))).getAsJsonObject();
        if (!mod.has("mixins")) return;
        for (JsonElement configName : mod.getAsJsonArray("mixins")) {
            JsonObject config = JsonParser.parseString(Files.readString(classes.resolve(configName.getAsString()))).getAsJsonObject();
            String pkg = config.get("package").getAsString().replace('.', '/');
            for (JsonElement mixin : config.getAsJsonArray("mixins")) apply(read(pkg + "/" + mixin.getAsString()));
        }
    }

    private static void apply(ClassNode mixin) throws IOException {
        AnnotationNode annotation = annotation(mixin.visibleAnnotations, mixin.invisibleAnnotations, MIXIN);
        if (annotation == null) throw new IllegalStateException(mixin.name + " has no @Mixin");
        for (int i = 0; i < annotation.values.size(); i += 2) {
            for (Object target : (List<?>) annotation.values.get(i + 1)) {
                switch ((String) annotation.values.get(i)) {
                    case "value" -> merge(mixin, ((Type) target).getInternalName());
                    case "targets" -> merge(mixin, ((String) target).replace('.', '/'));
                    default -> throw new IllegalStateException("@Mixin(" + annotation.values.get(i) + ") is not supported");
                }
            }
        }
    }

    private static void merge(ClassNode mixin, String targetName) throws IOException {
        ClassNode remapped = new ClassNode();
        mixin.accept(new ClassRemapper(remapped, new SimpleRemapper(mixin.name, targetName)));
        ClassNode target = read(targetName);
        for (FieldNode field : remapped.fields) {
            if (annotation(field.visibleAnnotations, field.invisibleAnnotations, SHADOW) == null) {
                throw new IllegalStateException(mixin.name + "." + field.name + ": only @Shadow fields are supported");
            }
            if (target.fields.stream().noneMatch(f -> f.name.equals(field.name) && f.desc.equals(field.desc))) {
                throw new IllegalStateException(mixin.name + ": shadow field " + field.name + " not found in " + targetName);
            }
        }
        boolean changed = false;
        for (MethodNode handler : remapped.methods) {
            if (handler.name.equals("<init>")) continue;
            AnnotationNode inject = annotation(handler.visibleAnnotations, handler.invisibleAnnotations, INJECT);
            if (inject == null) throw new IllegalStateException(mixin.name + "." + handler.name + ": only @Inject methods are supported");
            // Mixin renames handlers as it merges them, but here a handler keeps its own name, so
            // a target method with the same name and descriptor counts as this handler already
            // merged and is skipped.
            if (find(target, handler.name, handler.desc) != null) continue;
            List<?> selectors = List.of();
            String at = null;
            boolean cancellable = false;
            for (int i = 0; i < inject.values.size(); i += 2) {
                Object value = inject.values.get(i + 1);
                switch ((String) inject.values.get(i)) {
                    case "method" -> selectors = (List<?>) value;
                    case "at" -> {
                        List<Object> values = ((AnnotationNode) ((List<?>) value).get(0)).values;
                        if (values.size() != 2) throw new IllegalStateException("@At with more than a value is not supported");
                        at = (String) values.get(1);
                    }
                    case "cancellable" -> cancellable = (Boolean) value;
                    default -> throw new IllegalStateException("@Inject(" + inject.values.get(i) + ") is not supported");
                }
            }
            for (Object selector : selectors) inject(mixin.name, targetName, target, handler, (String) selector, at, cancellable);
            target.methods.add(handler);
            changed = true;
        }
        if (changed) write(target);
    }

    private static void inject(String mixinName, String targetName, ClassNode target, MethodNode handler, String selector, String at, boolean cancellable) {
        int paren = selector.indexOf('(');
        MethodNode method = find(target, paren < 0 ? selector : selector.substring(0, paren), paren < 0 ? null : selector.substring(paren));
        if (method == null) throw new IllegalStateException(mixinName + ": method " + selector + " not found in " + targetName);
        Type result = Type.getReturnType(method.desc);
        // Mixin lets a handler take the target's arguments before the callback info, but here the
        // descriptor must be exactly one CallbackInfo, or one CallbackInfoReturnable when the
        // target returns a value.
        String expected = "(L" + (result.getSort() == Type.VOID ? CI : CIR) + ";)V";
        if (!handler.desc.equals(expected) || (handler.access & Opcodes.ACC_STATIC) != (method.access & Opcodes.ACC_STATIC)) {
            throw new IllegalStateException(mixinName + "." + handler.name + " must be " + expected + ", static as its target");
        }
        if (at.equals("HEAD") && method.name.equals("<init>")) throw new IllegalStateException("HEAD in a constructor is not supported");
        List<AbstractInsnNode> returns = new ArrayList<>();
        for (AbstractInsnNode insn : method.instructions) {
            if (insn.getOpcode() >= Opcodes.IRETURN && insn.getOpcode() <= Opcodes.RETURN) returns.add(insn);
        }
        switch (at) {
            case "HEAD" -> method.instructions.insert(callback(targetName, method, handler, cancellable, false));
            case "TAIL" -> method.instructions.insertBefore(returns.get(returns.size() - 1), callback(targetName, method, handler, cancellable, true));
            case "RETURN" -> returns.forEach(r -> method.instructions.insertBefore(r, callback(targetName, method, handler, cancellable, true)));
            default -> throw new IllegalStateException("@At(\"" + at + "\") is not supported");
        }
    }

    /**
     * The call of one handler: it builds the callback info (at a return, with the value being
     * returned), calls the handler, and when cancellable returns early if the handler cancelled,
     * with the value it set.
     */
    private static InsnList callback(String owner, MethodNode method, MethodNode handler, boolean cancellable, boolean atReturn) {
        Type result = Type.getReturnType(method.desc);
        boolean returns = result.getSort() != Type.VOID;
        String info = returns ? CIR : CI;
        InsnList code = new InsnList();
        int value = method.maxLocals;
        int ci = method.maxLocals + (returns ? result.getSize() : 0);
        method.maxLocals = ci + 1;
        if (atReturn && returns) code.add(new VarInsnNode(result.getOpcode(Opcodes.ISTORE), value));
        code.add(new TypeInsnNode(Opcodes.NEW, info));
        code.add(new InsnNode(Opcodes.DUP));
        code.add(new LdcInsnNode(method.name));
        code.add(new InsnNode(cancellable ? Opcodes.ICONST_1 : Opcodes.ICONST_0));
        String init = "(Ljava/lang/String;Z)V";
        if (atReturn && returns) {
            code.add(new VarInsnNode(result.getOpcode(Opcodes.ILOAD), value));
            init = "(Ljava/lang/String;Z" + (result.getSort() >= Type.ARRAY ? "Ljava/lang/Object;" : result.getDescriptor()) + ")V";
        }
        code.add(new MethodInsnNode(Opcodes.INVOKESPECIAL, info, "<init>", init, false));
        code.add(new VarInsnNode(Opcodes.ASTORE, ci));
        boolean isStatic = (method.access & Opcodes.ACC_STATIC) != 0;
        if (!isStatic) code.add(new VarInsnNode(Opcodes.ALOAD, 0));
        code.add(new VarInsnNode(Opcodes.ALOAD, ci));
        code.add(new MethodInsnNode(isStatic ? Opcodes.INVOKESTATIC : Opcodes.INVOKESPECIAL, owner, handler.name, handler.desc, false));
        if (cancellable) {
            LabelNode proceed = new LabelNode();
            code.add(new VarInsnNode(Opcodes.ALOAD, ci));
            code.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, CI, "isCancelled", "()Z", false));
            code.add(new JumpInsnNode(Opcodes.IFEQ, proceed));
            if (returns) {
                code.add(new VarInsnNode(Opcodes.ALOAD, ci));
                if (result.getSort() >= Type.ARRAY) {
                    code.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, CIR, "getReturnValue", "()Ljava/lang/Object;", false));
                    code.add(new TypeInsnNode(Opcodes.CHECKCAST, result.getInternalName()));
                } else {
                    code.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, CIR, "getReturnValue" + result.getDescriptor(), "()" + result.getDescriptor(), false));
                }
            }
            code.add(new InsnNode(result.getOpcode(Opcodes.IRETURN)));
            code.add(proceed);
        }
        if (atReturn && returns) code.add(new VarInsnNode(result.getOpcode(Opcodes.ILOAD), value));
        return code;
    }

    private static MethodNode find(ClassNode owner, String name, String desc) {
        for (MethodNode method : owner.methods) {
            if (method.name.equals(name) && (desc == null || method.desc.equals(desc))) return method;
        }
        return null;
    }

    private static AnnotationNode annotation(List<AnnotationNode> visible, List<AnnotationNode> invisible, String desc) {
        for (List<AnnotationNode> list : List.of(visible == null ? List.<AnnotationNode>of() : visible, invisible == null ? List.<AnnotationNode>of() : invisible)) {
            for (AnnotationNode node : list) if (node.desc.equals(desc)) return node;
        }
        return null;
    }

    private static ClassNode read(String name) throws IOException {
        ClassNode node = new ClassNode();
        // Frames are dropped on reading because write has ASM compute them again after the
        // injected code changes the methods.
        new ClassReader(Files.readAllBytes(classes.resolve(name + ".class"))).accept(node, ClassReader.SKIP_FRAMES);
        return node;
    }

    /** Writes the target back with its stack frames computed again over the class hierarchy. */
    private static void write(ClassNode target) throws IOException {
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_FRAMES) {
            // ASM's default loads both classes through a class loader, but this walks superclass
            // names read from class files: for A and B that both extend C it returns C, and
            // interfaces are never considered.
            @Override
            protected String getCommonSuperClass(String a, String b) {
                List<String> ancestors = new ArrayList<>();
                for (String s = a; s != null; s = superName(s)) ancestors.add(s);
                for (String s = b; s != null; s = superName(s)) if (ancestors.contains(s)) return s;
                return "java/lang/Object";
            }
        };
        target.accept(writer);
        Files.write(classes.resolve(target.name + ".class"), writer.toByteArray());
    }

    private static String superName(String name) {
        Path file = classes.resolve(name + ".class");
        try (InputStream in = Files.exists(file) ? Files.newInputStream(file) : Thread.currentThread().getContextClassLoader().getResourceAsStream(name + ".class")) {
            return in == null ? null : new ClassReader(in).getSuperName();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + name, e);
        }
    }
}
