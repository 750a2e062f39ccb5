// Stands in for SectionParameters of the SectionedRecyclerViewAdapter library
// (io.github.luizgrp.sectionedrecyclerviewadapter), which Maven Central does not serve.
package io.github.luizgrp.sectionedrecyclerviewadapter;

/**
 * Layouts of one section: the item layout, and optional header and footer layouts.
 */
public final class SectionParameters {

    final int itemResourceId;
    final Integer headerResourceId;
    final Integer footerResourceId;

    private SectionParameters(Builder builder) {
        this.itemResourceId = builder.itemResourceId;
        this.headerResourceId = builder.headerResourceId;
        this.footerResourceId = builder.footerResourceId;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private Integer itemResourceId;
        private Integer headerResourceId;
        private Integer footerResourceId;

        private Builder() {
        }

        public Builder itemResourceId(int resId) {
            this.itemResourceId = resId;
            return this;
        }

        public Builder headerResourceId(int resId) {
            this.headerResourceId = resId;
            return this;
        }

        public Builder footerResourceId(int resId) {
            this.footerResourceId = resId;
            return this;
        }

        public SectionParameters build() {
            if (itemResourceId == null) {
                throw new IllegalStateException("itemResourceId is required");
            }
            return new SectionParameters(this);
        }
    }
}
