// Stand-in for Minecraft's net.minecraft.world.item.ItemDisplayContext.
package net.minecraft.world.item;

public enum ItemDisplayContext {
    /**
     * Minecraft also has NONE, HEAD and third-person contexts.
     */
    FIRST_PERSON_LEFT_HAND, FIRST_PERSON_RIGHT_HAND, GUI, GROUND, FIXED;

    /** firstPerson */
    public boolean m_269069_() {
        return this == FIRST_PERSON_LEFT_HAND || this == FIRST_PERSON_RIGHT_HAND;
    }
}
