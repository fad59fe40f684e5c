/*
 * STAND-IN for the FID engine, the separate C program that fid.LegacyFacade runs and that cannot
 * be had here. It is not the real engine: it builds a plain fuzzy decision tree from the files it
 * is given and writes the files the program reads back. It runs in the working directory as
 *   fid-engine attributes events params k [label] [-key value ...] [-p]
 * and writes:
 *   -p                  <attributes>.gen, with every undefined linear attribute discretized;
 *   k = 1               the tree file named by -treeout or the parameters' treeOut;
 *   k = 2..99, label    <label>_results.avg, the error of each fold and their average.
 * Run it through the launcher script fid-engine beside it, after the build.
 */
import fid.domain.DoubleBounds;
import fid.domain.attribute.Attribute;
import fid.domain.attribute.DataAttributes;
import fid.domain.attribute.DefinedCategory;
import fid.domain.attribute.DefinedLinearAttribute;
import fid.domain.attribute.LinearCategory;
import fid.domain.attribute.LinearLinguisticDefinition;
import fid.domain.attribute.UndefinedLinearAttribute;
import fid.domain.event.AttributeValue;
import fid.domain.event.Event;
import fid.domain.event.EventData;
import fid.parser.AttributesFileGenerator;
import fid.parser.AttributesParser;
import fid.parser.EventsParser;
import fid.parser.ParserUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

@SuppressWarnings("unchecked")
public final class FidEngine {
	private final Properties settings = new Properties();
	private DataAttributes dataAttributes;
	private EventData eventData;
	/** [event][class term] */
	private double[][] classMemberships;
	/** [attribute][event][term] */
	private double[][][] memberships;
	/** f1Build: min combines a weight and a membership by their minimum, anything else by product */
	private boolean minimum;
	private double minBuildPN;

	public static void main(String[] args) {
		try {
			new FidEngine().run(args);
		} catch (Exception e) {
			// Standard output is what the program copies to its console.
			System.out.println("FID engine stand-in failed: " + e);
			System.exit(1);
		}
	}

	private void run(String[] args) throws IOException {
		if (args.length < 4) {
			throw new IllegalArgumentException("usage: attributes events params k [label] [options...]");
		}
		final int k = Integer.parseInt(args[3]);
		if (k < 1 || k > 99) {
			throw new IllegalArgumentException("k must be from 1 to 99: " + k);
		}
		final int first = k == 1 ? 4 : 5;
		final FileInputStream params = new FileInputStream(args[2]);
		try {
			settings.load(params);
		} finally {
			params.close();
		}
		boolean discretizeOnly = false;
		for (int i = first; i < args.length; i++) {
			if ("-p".equals(args[i])) {
				discretizeOnly = true;
			} else {
				// command-line options override the parameters file
				settings.setProperty(args[i].substring(1), args[++i]);
			}
		}

		minimum = "min".equals(setting("f1Build", "prod"));
		minBuildPN = Double.parseDouble(setting("minBuildPN", "0"));
		dataAttributes = AttributesParser.parse(ParserUtil.extractString(new File(args[0])));
		eventData = EventsParser.parse(ParserUtil.extractString(new File(args[1])), dataAttributes);
		discretize();
		if (discretizeOnly) {
			write(args[0] + ".gen", AttributesFileGenerator.generate(dataAttributes));
			return;
		}

		computeMemberships();
		if (k == 1) {
			final int eventCount = eventData.getEventCount();
			final double[] weights = new double[eventCount];
			for (int e = 0; e < eventCount; e++) {
				weights[e] = eventData.getEvent(e).getWeight();
			}
			final String treeOut = setting("treeout", setting("treeOut", null));
			if (treeOut == null) {
				throw new IllegalArgumentException("no tree file named by -treeout or treeOut");
			}
			final Node root = grow("{}", weights, new boolean[memberships.length]);
			final StringBuffer out = new StringBuffer("FID engine stand-in\n---TREE\ntree of " + eventCount + " events\n");
			root.write(out);
			write(treeOut, out.append("----------\n").toString());
		} else {
			write(args[4] + "_results.avg", crossValidate(k));
		}
	}

	/** The first word of a setting, as FileTask reads the parameters file. */
	private String setting(String key, String otherwise) {
		final String value = settings.getProperty(key);
		return value == null ? otherwise : value.trim().split("[#,\\s]")[0];
	}

	private static void write(String filename, String text) throws IOException {
		final FileWriter writer = new FileWriter(filename);
		try {
			writer.write(text);
		} finally {
			writer.close();
		}
		System.out.println("wrote " + filename);
	}

	private static String format(double value) {
		return String.format(Locale.ROOT, "%.6f", value);
	}

	/**
	 * Replaces every undefined linear attribute by N trapezoids, N being its number of distinct
	 * known values held within its min and max; the cuts between terms fall at the quantiles of
	 * its known values, and neighbouring terms overlap around each cut.
	 */
	private void discretize() {
		for (int a = 0; a < dataAttributes.getAttributeCount(); a++) {
			if (!(dataAttributes.getAttribute(a) instanceof UndefinedLinearAttribute)) {
				continue;
			}
			final UndefinedLinearAttribute attribute = (UndefinedLinearAttribute) dataAttributes.getAttribute(a);
			final List known = new ArrayList();
			for (int e = 0; e < eventData.getEventCount(); e++) {
				final AttributeValue value = eventData.getEvent(e).getAttributeValue(attribute);
				if (value.isKnown()) {
					known.add(Double.valueOf(normalize(attribute, ((Double) value.getValue()).doubleValue())));
				}
			}
			final double[] values = new double[known.size()];
			for (int i = 0; i < values.length; i++) {
				values[i] = ((Double) known.get(i)).doubleValue();
			}
			Arrays.sort(values);
			int distinct = values.length == 0 ? 0 : 1;
			for (int i = 1; i < values.length; i++) {
				distinct += values[i] > values[i - 1] ? 1 : 0;
			}
			final int n = Math.max(1, Math.max(attribute.getMinNumVals(), Math.min(attribute.getMaxNumVals(), distinct)));

			final double[] cuts = new double[n + 1];
			cuts[n] = 1;
			for (int j = 1; j < n; j++) {
				final int index = j * values.length / n;
				if (values.length == 0) {
					cuts[j] = (double) j / n;
				} else {
					cuts[j] = index == 0 ? values[0] : (values[index - 1] + values[index]) / 2;
				}
			}
			final List definitions = new ArrayList(n);
			for (int j = 0; j < n; j++) {
				final double left = j == 0 ? 0 : 0.25 * Math.min(cuts[j] - cuts[j - 1], cuts[j + 1] - cuts[j]);
				final double right = j == n - 1 ? 0 : 0.25 * Math.min(cuts[j + 1] - cuts[j], cuts[j + 2] - cuts[j + 1]);
				final String name = n == 2 ? (j == 0 ? "low" : "high") : n == 3 ? new String[] {"low", "medium", "high"}[j] : "term" + (j + 1);
				definitions.add(LinearLinguisticDefinition.create(name, cuts[j] - left, cuts[j] + left, cuts[j + 1] - right, cuts[j + 1] + right));
			}
			final DoubleBounds bounds = DoubleBounds.create(attribute.getLowerBound(), attribute.getUpperBound());
			dataAttributes = DataAttributes.replaceAttribute(DefinedLinearAttribute.create(attribute.getName(), definitions, bounds), dataAttributes);
		}
	}

	private static double normalize(LinearCategory category, double value) {
		return (value - category.getLowerBound()) / (category.getUpperBound() - category.getLowerBound());
	}

	private void computeMemberships() {
		final int eventCount = eventData.getEventCount();
		classMemberships = new double[eventCount][];
		memberships = new double[dataAttributes.getAttributeCount()][eventCount][];
		for (int e = 0; e < eventCount; e++) {
			final Event event = eventData.getEvent(e);
			classMemberships[e] = membership(dataAttributes.getClassDefinition(), event.getDecisionValue());
			for (int a = 0; a < memberships.length; a++) {
				final Attribute attribute = dataAttributes.getAttribute(a);
				final AttributeValue value = event.getAttributeValue(attribute);
				memberships[a][e] = membership((DefinedCategory) attribute, value.isKnown() ? value.getValue() : null);
			}
		}
	}

	/**
	 * A term is 1 for its own name and 0 for the others, a number goes through each trapezoid,
	 * and an unknown (null) value counts for every term equally.
	 */
	private static double[] membership(DefinedCategory category, Object value) {
		final int count = category.getLinguisticDefinitionCount();
		final double[] membership = new double[count];
		for (int t = 0; t < count; t++) {
			if (value == null) {
				membership[t] = 1.0 / count;
			} else if (value instanceof String) {
				membership[t] = value.equals(category.getLinguisticDefinition(t).getName()) ? 1 : 0;
			} else {
				final LinearLinguisticDefinition d = (LinearLinguisticDefinition) category.getLinguisticDefinition(t);
				final double x = normalize((LinearCategory) category, ((Double) value).doubleValue());
				if (x < d.getPoint1() || x > d.getPoint4()) {
					membership[t] = 0;
				} else if (x < d.getPoint2()) {
					membership[t] = (x - d.getPoint1()) / (d.getPoint2() - d.getPoint1());
				} else if (x <= d.getPoint3()) {
					membership[t] = 1;
				} else {
					membership[t] = (d.getPoint4() - x) / (d.getPoint4() - d.getPoint3());
				}
			}
		}
		return membership;
	}

	private double combine(double weight, double membership) {
		return minimum ? Math.min(weight, membership) : weight * membership;
	}

	private Node grow(String header, double[] weights, boolean[] used) {
		final Node node = new Node(header, weights);
		if (node.in <= 1e-12 || node.pn < minBuildPN) {
			return node;
		}
		double bestIn = Double.MAX_VALUE;
		for (int a = 0; a < used.length; a++) {
			if (!used[a]) {
				double weightedIn = 0;
				double pn = 0;
				for (int t = 0; t < memberships[a][0].length; t++) {
					final Node child = new Node(header, childWeights(weights, a, t));
					weightedIn += child.pn * child.in;
					pn += child.pn;
				}
				weightedIn = pn > 0 ? weightedIn / pn : 0;
				if (weightedIn < bestIn) {
					bestIn = weightedIn;
					node.split = a;
				}
			}
		}
		if (node.split >= 0) {
			used[node.split] = true;
			final DefinedCategory attribute = (DefinedCategory) dataAttributes.getAttribute(node.split);
			for (int t = 0; t < attribute.getLinguisticDefinitionCount(); t++) {
				final String pair = '{' + ((Attribute) attribute).getName() + '=' + attribute.getLinguisticDefinition(t).getName() + '}';
				node.children.add(grow(("{}".equals(header) ? "" : header) + pair, childWeights(weights, node.split, t), used));
			}
			used[node.split] = false;
		}
		return node;
	}

	private double[] childWeights(double[] weights, int attribute, int term) {
		final double[] child = new double[weights.length];
		for (int e = 0; e < weights.length; e++) {
			child[e] = combine(weights[e], memberships[attribute][e][term]);
		}
		return child;
	}

	/** Event i is held out in fold i mod k and classified by the tree built on the other folds. */
	private String crossValidate(int k) {
		final int eventCount = eventData.getEventCount();
		final StringBuffer report = new StringBuffer("FID cross validation (engine stand-in): " + k + " folds, " + eventCount + " events\n");
		double errorSum = 0;
		int folds = 0;
		for (int fold = 0; fold < k; fold++) {
			final double[] weights = new double[eventCount];
			for (int e = 0; e < eventCount; e++) {
				weights[e] = e % k == fold ? 0 : eventData.getEvent(e).getWeight();
			}
			final Node tree = grow("{}", weights, new boolean[memberships.length]);
			int tested = 0;
			int wrong = 0;
			for (int e = fold; e < eventCount; e += k) {
				final double[] scores = new double[classMemberships[e].length];
				tree.classify(e, eventData.getEvent(e).getWeight(), scores);
				tested++;
				wrong += best(scores) == best(classMemberships[e]) ? 0 : 1;
			}
			if (tested > 0) {
				final double error = (double) wrong / tested;
				report.append("fold ").append(fold + 1).append(": ").append(tested).append(" events, ").append(wrong)
					.append(" misclassified, error ").append(format(error)).append('\n');
				errorSum += error;
				folds++;
			}
		}
		return report.append("average error: ").append(format(errorSum / folds)).append('\n').toString();
	}

	private static int best(double[] values) {
		int best = 0;
		for (int i = 1; i < values.length; i++) {
			best = values[i] > values[best] ? i : best;
		}
		return best;
	}

	/** One node of the tree; a node with no children is a leaf. */
	private final class Node {
		private final String header;
		private final double[] weights;
		private final double pn;
		private final double in;
		private final double[] decisions;
		private final List children = new ArrayList();
		private int split = -1;

		private Node(String header, double[] weights) {
			this.header = header;
			this.weights = weights;
			double sum = 0;
			for (int e = 0; e < weights.length; e++) {
				sum += weights[e];
			}
			pn = sum;
			decisions = new double[dataAttributes.getClassDefinition().getLinguisticDefinitionCount()];
			double total = 0;
			for (int c = 0; c < decisions.length; c++) {
				for (int e = 0; e < weights.length; e++) {
					decisions[c] += weights[e] * classMemberships[e][c];
				}
				total += decisions[c];
			}
			double entropy = 0;
			for (int c = 0; c < decisions.length; c++) {
				decisions[c] = total > 0 ? decisions[c] / total : 0;
				entropy -= decisions[c] > 0 ? decisions[c] * Math.log(decisions[c]) / Math.log(2) : 0;
			}
			in = entropy;
		}

		private void write(StringBuffer out) {
			out.append(header).append(" Node: IN=").append(format(in)).append(" PN=").append(format(pn)).append(" Decisions:");
			for (int c = 0; c < decisions.length; c++) {
				out.append(' ').append(dataAttributes.getClassDefinition().getLinguisticDefinition(c).getName()).append('=').append(format(decisions[c]));
			}
			if (children.isEmpty()) {
				final int bestDec = best(decisions);
				double smallest = decisions[0];
				for (int c = 1; c < decisions.length; c++) {
					smallest = Math.min(smallest, decisions[c]);
				}
				out.append(" RS=").append(format(decisions[bestDec])).append(" rs=").append(format(smallest)).append(" bestDec=").append(bestDec);
			}
			out.append(" Wghts:");
			for (int i = 0; i < 10; i++) {
				out.append(" +").append(i);
			}
			for (int e = 0; e < weights.length; e++) {
				out.append(e % 10 == 0 ? "\n  " + e + ':' : "").append(' ').append(format(weights[e]));
			}
			out.append('\n');
			for (int i = 0; i < children.size(); i++) {
				((Node) children.get(i)).write(out);
			}
		}

		private void classify(int event, double weight, double[] scores) {
			if (children.isEmpty()) {
				for (int c = 0; c < scores.length; c++) {
					scores[c] += weight * decisions[c];
				}
			}
			for (int t = 0; t < children.size(); t++) {
				((Node) children.get(t)).classify(event, combine(weight, memberships[split][event][t]), scores);
			}
		}
	}
}
