package com.calnevo.han.key;

import java.util.concurrent.ConcurrentHashMap;

/**
 * @class public class HanKeyMapper
 * @brief 키에 대한 맵핑을 설정하고 실행한다.
 */
public class HanKeyMapper {
    /**
     * Keyed by braille key code. ConcurrentHashMap allows neither null keys nor null values, so a
     * null Action passed to any add or replace method throws NullPointerException.
     */
    private ConcurrentHashMap<Integer/*key*/, Action> keyMap = new ConcurrentHashMap<Integer/*key*/, Action>();

    /**
     * @interface HanKeyMapper.Action
     * @brief 각 키에 대한 Action. 각 키에 대한 기능을 구현하고 수행한다.
     */
    public interface Action {
        void run(Object... args);
    }

    /**
     * 키에 대한 Action 추가한다.
     *
     * @param key      브레일키
     * @param function Action
     * @throws HanKeyMapperException 이미 key에 대한 Action 할당된 경우
     */
    public void addKeyMap(int key, Action function) throws HanKeyMapperException {
        // The duplicate check runs before the 0x80000000 (Integer.MIN_VALUE) test. That key is
        // never stored, so it never counts as a duplicate.
        if (keyMap.containsKey(key)) {
            throw new HanKeyMapperException("Key has already contain");
        }

        // Key 0x80000000 is ignored silently and never mapped.
        if (key == 0x80000000) {
            return;
        }
        keyMap.put(key, function);
    }

    /**
     * @param keys     브레일키
     * @param function Action
     * @throws HanKeyMapperException 이미 key에 대한 Action 할당된 경우
     */
    public void addKeyMap(int[] keys, Action function) throws HanKeyMapperException {
        // Keys are stored one at a time. If a later key is already mapped, the exception leaves
        // the earlier keys of the array mapped to function. An empty array does nothing.
        for (int key : keys) {
            if (keyMap.containsKey(key)) {
                throw new HanKeyMapperException("Key has already contain");
            }
            if (key == 0x80000000) {
                continue;
            }

            keyMap.put(key, function);
        }
    }

    /**
     * 키에 대한 Action 갱신한다.(있는 경우 갱신, 없는 경우 추가)
     *
     * @param key      브레일키
     * @param function Action
     */
    public void reaplceKeyMap(int key, Action function) {
        // For 0x80000000 this removes instead of storing, so that key never gets a mapping from
        // this method.
        if (key == 0x80000000) {
            removeKeyMap(key);
            return;
        }
        keyMap.put(key, function);
    }

    /**
     * @param key 삭제할 key
     */
    public void removeKeyMap(int key) {
        keyMap.remove(key);
    }

    /**
     * @param key
     * @param args
     * @return Action이 수행된 경우 return true, 그렇지 않은 경우 return false
     */
    public boolean run(int key, Object... args) {
        Action action = keyMap.get(key);
        // False covers only an unmapped key. A mapped Action always runs and yields true.
        if (action == null)
            return false;
        action.run(args);
        return true;
    }

    /**
     * key에 대한 Action object return
     *
     * @param key
     * @return Action
     */
    public Action get(int key) {
        return keyMap.get(key);
    }

    /**
     * 전체 key에 대한 Action을 삭제한다.
     */
    public void clear() {
        keyMap.clear();
    }

    public class HanKeyMapperException extends Exception {
        public HanKeyMapperException(String msg) {
            super(msg);
        }
    }
}
