// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** NbtList: elements of one type (type 0 while empty). */
public class class_2499 extends AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> values = new ArrayList<>();
    private byte type;

    public byte method_10601() {
        return type;
    }

    public class_2487 method_10602(int index) {
        return index >= 0 && index < size() && get(index) instanceof class_2487 c ? c : new class_2487();
    }

    @Override
    public class_2520 get(int index) {
        return values.get(index);
    }

    @Override
    public int size() {
        return values.size();
    }

    @Override
    public void add(int index, class_2520 element) {
        if (!accepts(element)) {
            throw new UnsupportedOperationException("Trying to add tag of type " + element.method_10711() + " to list of " + type);
        }
        values.add(index, element);
    }

    @Override
    public class_2520 set(int index, class_2520 element) {
        if (!accepts(element)) {
            throw new UnsupportedOperationException("Trying to set tag of type " + element.method_10711() + " in list of " + type);
        }
        return values.set(index, element);
    }

    @Override
    public class_2520 remove(int index) {
        class_2520 removed = values.remove(index);
        if (values.isEmpty()) {
            type = 0;
        }
        return removed;
    }

    private boolean accepts(class_2520 element) {
        byte elementType = element.method_10711();
        if (elementType == 0) {
            return false;
        }
        if (values.isEmpty()) {
            type = elementType;
        }
        return elementType == type;
    }

    @Override
    public byte method_10711() {
        return 9;
    }

    @Override
    public class_2499 method_10707() {
        class_2499 copy = new class_2499();
        for (class_2520 element : values) {
            copy.add(element.method_10707());
        }
        return copy;
    }

    @Override
    public String method_10714() {
        // asString here is AbstractList.toString, which joins elements with a comma and a space,
        // while Minecraft's SNBT writer joins them with a bare comma.
        return toString();
    }
}
